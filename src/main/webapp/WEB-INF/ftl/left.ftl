<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Menu</title></head>
<body>
<ul><#if leftList??><#list leftList as authority><li><a href="${authority.url}" target="rightFrame">${authority.name}</a></li></#list></#if></ul>
</body></html>
