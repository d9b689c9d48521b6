<#-- the form of group_add and group_edit; group is absent on add -->
<#import "checkboxes.ftl" as c>
<form method="post" action="${action}">
<#if group??><input type="hidden" name="id" value="${group.id}"></#if>
<p>Name <input type="text" name="name" maxlength="100" value="<#if group??>${group.name}</#if>" onblur="check(this, 'v_check_groupname.do?name=')"><span></span></p>
<p>Priority <input type="text" name="priority" value="<#if group??>${group.priority!}</#if>"></p>
<p>Roles <@c.checkboxes "roleIds" roleList roleIds![]/></p>
<p><input type="submit" value="Save"></p>
</form>
<#include "/check.ftl">
