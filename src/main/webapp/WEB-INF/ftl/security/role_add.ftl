<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Add a role</title></head>
<body>
<h2>Add a role</h2>
<#assign action = "role_add.do">
<#include "role_form.ftl">
</body></html>
