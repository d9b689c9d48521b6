<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>System</title></head>
<body>
<h2><#if softConfig??>${softConfig.name} ${softConfig.version}</#if></h2>
<p>Modules: <#if modules??><#list modules as module>${module.name} ${module.version}<#sep>, </#list></#if></p>
<p>User: <#if user??>${user.username}</#if>, logged in at ${lastLoginTime?datetime}</p>
<table>
<tr><td>Java</td><td>${props["java.version"]!} ${props["java.vendor"]!}</td></tr>
<tr><td>Operating system</td><td>${props["os.name"]!} ${props["os.version"]!}</td></tr>
<tr><td>Free memory</td><td>${freeMemoery}</td></tr>
<tr><td>Total memory</td><td>${totalMemory}</td></tr>
<tr><td>Used memory</td><td>${usedMemory}</td></tr>
<tr><td>Max memory</td><td>${maxMemory}</td></tr>
<tr><td>Usable memory</td><td>${useableMemory}</td></tr>
</table>
</body></html>
