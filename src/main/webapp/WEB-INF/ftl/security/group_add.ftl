<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Add a group</title></head>
<body>
<h2>Add a group</h2>
<#assign action = "group_add.do">
<#include "group_form.ftl">
</body></html>
