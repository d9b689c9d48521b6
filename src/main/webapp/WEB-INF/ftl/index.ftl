<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Admin console</title></head>
<frameset rows="80,*">
<frame name="topFrame" src="top.do">
<frame name="mainFrame" src="main.do">
</frameset>
</html>
