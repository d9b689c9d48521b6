<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Error</title></head>
<body>
<h2>Error</h2>
<ul class="errors"><#if errors??><#list errors as error><li>${error}</li></#list></#if></ul>
<p><a href="javascript:history.back()">Back</a></p>
</body></html>
