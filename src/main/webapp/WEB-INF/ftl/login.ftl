<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Login</title></head>
<body>
<h1>Login</h1>
<#if message??><p>${message}</p></#if>
<#if errors??><ul class="errors"><#list errors as error><li>${error}</li></#list></ul></#if>
<#if errorRemaining??><p>Attempts remaining: ${errorRemaining}</p></#if>
<form method="post" action="login.do">
<#if processUrl??><input type="hidden" name="processUrl" value="${processUrl}"></#if>
<#if returnUrl??><input type="hidden" name="returnUrl" value="${returnUrl}"></#if>
<#if message??><input type="hidden" name="message" value="${message}"></#if>
<p>Username <input type="text" name="username" maxlength="100"></p>
<p>Password <input type="password" name="password" maxlength="32"></p>
<#if errorRemaining?? && errorRemaining < 0>
<p><img src="captcha.do" alt="captcha"><br>Captcha <input type="text" name="captcha"></p>
</#if>
<p><input type="submit" value="Log in"></p>
</form>
</body></html>
