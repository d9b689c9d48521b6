<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Groups</title></head>
<body>
<h2>Groups</h2>
<p><a href="group_add.do">Add a group</a></p>
<form method="post" action="group_delete.do">
<table>
<tr><th></th><th>Name</th><th>Priority</th><th></th></tr>
<#list list as group>
<tr><td><input type="checkbox" name="ids" value="${group.id}"></td><td>${group.name}</td><td>${group.priority!}</td>
<td><a href="group_edit.do?id=${group.id}">Edit</a> <a href="group_delete.do?ids=${group.id}">Delete</a></td></tr>
</#list>
</table>
<p><input type="submit" value="Delete the ticked groups"></p>
</form>
</body></html>
