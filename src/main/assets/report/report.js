// Asks the server named by ?host= for the member's report at the page's data-path (with the ?json= common parameters)
// and shows its rows under their heads, or the server's message.
var q = new URLSearchParams(location.search), state = document.getElementById('state');
fetch(q.get('host') + document.body.getAttribute('data-path') + '?json=' + encodeURIComponent(q.get('json')), { credentials: 'include' })
	.then(function (r) { return r.json(); })
	.then(function (o) {
		if (o.result != 0) { state.textContent = o.msg; return; }
		var table = document.createElement('table');
		[o.head].concat(o.rows).forEach(function (row, i) {
			var tr = table.insertRow();
			row.forEach(function (v) { var c = document.createElement(i ? 'td' : 'th'); c.textContent = v; tr.appendChild(c); });
		});
		state.replaceWith(table);
	})
	.catch(function () { state.textContent = '报表加载失败'; });
