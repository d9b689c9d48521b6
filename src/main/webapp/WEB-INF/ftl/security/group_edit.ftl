<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Edit a group</title></head>
<body>
<h2>Edit a group</h2>
<#assign action = "group_edit.do">
<#include "group_form.ftl">
</body></html>
