<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Edit a role</title></head>
<body>
<h2>Edit a role</h2>
<#assign action = "role_edit.do">
<#include "role_form.ftl">
</body></html>
