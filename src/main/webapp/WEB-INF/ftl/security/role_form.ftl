<#-- the form of role_add and role_edit; role is absent on add -->
<#macro tree items>
<ul>
<#list items as authority>
<li><label><input type="checkbox" name="authorityIds" value="${authority.id}"<#if (authorityIds![])?seq_contains(authority.id)> checked</#if>> ${authority.name}</label>
<#list authority.operations![] as operation><label><input type="checkbox" name="operationIds" value="${operation.id}"<#if (operationIds![])?seq_contains(operation.id)> checked</#if>> ${operation.name}</label> </#list>
<#if authority.children??><@tree authority.children/></#if></li>
</#list>
</ul>
</#macro>
<form method="post" action="${action}">
<#if role??><input type="hidden" name="id" value="${role.id}"></#if>
<p>Name <input type="text" name="name" maxlength="100" value="<#if role??>${role.name}</#if>" onblur="check(this, 'v_check_rolename.do?name=')"><span></span></p>
<p>Priority <input type="text" name="priority" value="<#if role??>${role.priority!}</#if>"></p>
<p>Super admin <select name="isSuperAdmin"><option value="false">no</option><option value="true"<#if role?? && role.isSuperAdmin> selected</#if>>yes</option></select></p>
<p>Authorities and operations</p>
<#if authorities??><@tree authorities/></#if>
<p><input type="submit" value="Save"></p>
</form>
<#include "/check.ftl">
