<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Users</title></head>
<body>
<h2>Users</h2>
<p><a href="admin_add.do">Add a user</a></p>
<form method="post" action="admin_delete.do">
<input type="hidden" name="pageNo" value="${pagination.pageNo}">
<table>
<tr><th></th><th>Username</th><th>Enabled</th><th></th></tr>
<#list pagination.list as user>
<tr><td><input type="checkbox" name="ids" value="${user.id}"></td><td>${user.username}</td><td>${user.enabled}</td>
<td><a href="admin_edit.do?id=${user.id}&amp;pageNo=${pagination.pageNo}">Edit</a> <a href="admin_delete.do?ids=${user.id}&amp;pageNo=${pagination.pageNo}">Delete</a></td></tr>
</#list>
</table>
<p><input type="submit" value="Delete the ticked users"></p>
</form>
<p>Page ${pagination.pageNo} of ${pagination.totalPage} (${pagination.totalCount} users)
<#if !pagination.firstPage><a href="admin_list.do?pageNo=${pagination.prePage}">Previous</a></#if>
<#if !pagination.lastPage><a href="admin_list.do?pageNo=${pagination.nextPage}">Next</a></#if></p>
</body></html>
