// Asks the server named by ?host= for the member's report address (with the ?json= common parameters) and opens it.
var q = new URLSearchParams(location.search);
fetch(q.get('host') + '/gbss-mobile/front/gbss-mobile-account/account/getReportUrl?json=' + encodeURIComponent(q.get('json')), { credentials: 'include' })
	.then(function (r) { return r.json(); })
	.then(function (o) { if (o.result == 0) location.href = o.url; else document.getElementById('state').textContent = o.msg; })
	.catch(function () { document.getElementById('state').textContent = '报表加载失败'; });
