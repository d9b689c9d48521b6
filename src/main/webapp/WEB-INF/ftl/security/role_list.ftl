<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Roles</title></head>
<body>
<h2>Roles</h2>
<p><a href="role_add.do">Add a role</a></p>
<form method="post" action="role_delete.do">
<table>
<tr><th></th><th>Name</th><th>Priority</th><th>Super admin</th><th></th></tr>
<#list list as role>
<tr><td><input type="checkbox" name="ids" value="${role.id}"></td><td>${role.name}</td><td>${role.priority!}</td><td>${role.isSuperAdmin}</td>
<td><a href="role_edit.do?id=${role.id}">Edit</a> <a href="role_delete.do?ids=${role.id}">Delete</a></td></tr>
</#list>
</table>
<p><input type="submit" value="Delete the ticked roles"></p>
</form>
</body></html>
