<#-- the form of admin_add and admin_edit; admin is the edited user, absent on add -->
<#import "checkboxes.ftl" as c>
<form method="post" action="${action}">
<#if admin??>
<input type="hidden" name="id" value="${admin.id}">
<p>Username ${admin.username}</p>
<p>Password <input type="password" name="password" maxlength="32"> (empty keeps the old one)</p>
<#else>
<p>Username <input type="text" name="username" maxlength="100" onblur="check(this, 'v_check_username.do?username=')"><span></span></p>
<p>Password <input type="password" name="password" maxlength="32"></p>
</#if>
<p>Enabled <select name="enabled"><option value="true">yes</option><option value="false"<#if admin?? && !admin.enabled> selected</#if>>no</option></select></p>
<p>Roles <@c.checkboxes "roleIds" roleList roleIds![]/></p>
<p>Groups <@c.checkboxes "groupIds" groupList groupIds![]/></p>
<p><input type="submit" value="Save"></p>
</form>
<#include "/check.ftl">
