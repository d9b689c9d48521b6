<#-- check boxes named name for each item of items, ticked when its id is in checked -->
<#macro checkboxes name items checked>
<#list items as item><label><input type="checkbox" name="${name}" value="${item.id}"<#if checked?seq_contains(item.id)> checked</#if>> ${item.name}</label> </#list>
</#macro>
