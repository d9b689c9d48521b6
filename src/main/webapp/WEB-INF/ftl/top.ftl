<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Top</title></head>
<body>
<p>User: <#if user??>${user.username}</#if> | <a href="logout.do" target="_top">Log out</a></p>
<p><#if authorityList??><#list authorityList as authority><a href="main.do?id=${authority.id}" target="mainFrame">${authority.name}</a> </#list></#if></p>
</body></html>
