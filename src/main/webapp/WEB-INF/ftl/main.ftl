<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Main</title></head>
<frameset cols="200,*">
<frame name="leftFrame" src="left.do<#if authorityId??>?id=${authorityId}</#if>">
<frame name="rightFrame" src="right.do">
</frameset>
</html>
