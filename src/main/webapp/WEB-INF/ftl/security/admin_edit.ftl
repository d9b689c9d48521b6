<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Edit a user</title></head>
<body>
<h2>Edit a user</h2>
<#assign action = "admin_edit.do">
<#if cmsAdmin??><#assign admin = cmsAdmin><#include "admin_form.ftl"></#if>
</body></html>
