<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Edit a setting</title></head>
<body>
<h2>Edit a setting</h2>
<form method="post" action="product_attr_edit.do">
<input type="hidden" name="id" value="${config.id}">
<p>${config.name} <input type="text" name="value" maxlength="255" value="${config.value!}"></p>
<p><input type="submit" value="Save"></p>
</form>
</body></html>
