<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Settings</title></head>
<body>
<h2>Settings</h2>
<table>
<tr><th>Name</th><th>Value</th><th></th></tr>
<#list productAttrs as config>
<tr><td>${config.name}</td><td>${config.value!}</td><td><a href="product_attr_edit.do?id=${config.id}">Edit</a></td></tr>
</#list>
</table>
</body></html>
