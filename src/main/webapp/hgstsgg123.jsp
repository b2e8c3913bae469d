<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>公告</title></head>
<body>
<p>${param.f == '1' ? 'f=1' : param.f == '0' ? 'f=0' : ''}</p>
<form method="post" action="Gonggao">
<textarea name="content"></textarea>
<input type="submit" value="发布">
</form>
</body>
</html>
