<#-- asks a v_check_*.do URL whether the value of a field is free and shows the answer after it -->
<script>
function check(field, url) {
	var req = new XMLHttpRequest();
	req.onload = function() { field.nextElementSibling.textContent = req.responseText == 'true' ? 'free' : 'taken or empty'; };
	req.open('GET', url + encodeURIComponent(field.value));
	req.send();
}
</script>
