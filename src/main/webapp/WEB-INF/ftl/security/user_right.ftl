<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Security</title></head>
<body>
<h2>Security</h2>
<p><a href="user_profile.do">Change my password</a></p>
</body></html>
