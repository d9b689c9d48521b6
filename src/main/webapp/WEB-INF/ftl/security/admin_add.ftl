<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Add a user</title></head>
<body>
<h2>Add a user</h2>
<#assign action = "admin_add.do">
<#include "admin_form.ftl">
</body></html>
