<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>My profile</title></head>
<body>
<h2>My profile<#if user??>: ${user.username}</#if></h2>
<#if message??><p class="message">${rc.getMessage(message)}</p></#if>
<form method="post" action="user_profile.do">
<p>Original password <input type="password" name="origPwd" maxlength="32" onblur="check(this, 'v_checkPwd.do?origPwd=')"><span></span></p>
<p>New password <input type="password" name="newPwd" maxlength="32"></p>
<p><input type="submit" value="Save"></p>
</form>
<#include "/check.ftl">
</body></html>
