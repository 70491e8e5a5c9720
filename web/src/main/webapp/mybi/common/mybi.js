/* 页面共用脚本：ajax请求、分页表格、勾选树、表单提交 */
var mybi = {
	ctx: '',
	/* POST请求，回调得到响应文本；会话过期转到首页，无权限提示 */
	ajax: function (url, data, callback) {
		var xhr = new XMLHttpRequest();
		xhr.open('POST', mybi.ctx + url, true);
		xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded; charset=UTF-8');
		xhr.setRequestHeader('X-Requested-With', 'XMLHttpRequest');
		xhr.onload = function () {
			var st = xhr.getResponseHeader('sessionstatus');
			if (st === 'async_session_timeout') { location.href = mybi.ctx + '/'; return; }
			if (st === 'async_noAuth') { alert('无权限 / No permission'); return; }
			if (callback) callback(xhr.responseText, xhr.status);
		};
		xhr.send(typeof data === 'string' ? data : mybi.param(data || {}));
	},
	/* 对象或表单转为url参数 */
	param: function (obj) {
		if (obj.tagName === 'FORM') return new URLSearchParams(new FormData(obj)).toString();
		var p = new URLSearchParams();
		for (var k in obj) if (obj[k] !== undefined && obj[k] !== null) p.append(k, obj[k]);
		return p.toString();
	},
	json: function (text) { try { return JSON.parse(text); } catch (e) { return null; } },
	esc: function (v) {
		return v === undefined || v === null ? '' : String(v).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
	},
	/* 提交表单(或参数)，显示{"result":…}：succ时调用onSucc */
	post: function (form, url, onSucc) {
		var data = typeof form === 'string' ? mybi.param(document.getElementById(form)) : mybi.param(form);
		mybi.ajax(url, data, function (text) {
			var r = mybi.json(text);
			var ok = r && (r.result === 'succ' || r.result === 'success' || r.result === true);
			mybi.msg(ok ? '成功 / Done' : '失败 / Failed: ' + (r && r.result !== undefined ? r.result : text), !ok);
			if (ok && onSucc) onSucc(r);
		});
	},
	msg: function (text, err) {
		var m = document.getElementById('msg');
		if (m) { m.textContent = text; m.style.color = err ? 'red' : 'green'; } else alert(text);
	},
	/* 分页表格：url返回{"total":n,"rows":[…]}；cols为[{field,title,fmt(value,row)}]；key为勾选框取值的字段 */
	grid: function (tableId, url, cols, key, params) {
		var g = { page: 1, rows: 20, params: params || {} };
		var table = document.getElementById(tableId);
		g.load = function (page) {
			if (page) g.page = page;
			var p = typeof g.params === 'function' ? g.params() : g.params;
			var q = mybi.param(p) + '&page=' + g.page + '&rows=' + g.rows;
			mybi.ajax(url, q, function (text) {
				var d = mybi.json(text) || { total: 0, rows: [] };
				g.data = d.rows || [];
				var h = '<tr>' + (key ? '<th></th>' : '') + cols.map(function (c) { return '<th>' + c.title + '</th>'; }).join('') + '</tr>';
				g.data.forEach(function (row) {
					h += '<tr>' + (key ? '<td><input type="checkbox" value="' + mybi.esc(row[key]) + '"/></td>' : '');
					cols.forEach(function (c) { h += '<td>' + (c.fmt ? c.fmt(row[c.field], row) : mybi.esc(row[c.field])) + '</td>'; });
					h += '</tr>';
				});
				var pages = Math.max(1, Math.ceil((d.total || 0) / g.rows));
				h += '<tr><td colspan="' + (cols.length + 1) + '">' + (d.total || 0) + ' | '
					+ (g.page > 1 ? '<a href="#" data-p="' + (g.page - 1) + '">&lt;</a> ' : '') + g.page + '/' + pages
					+ (g.page < pages ? ' <a href="#" data-p="' + (g.page + 1) + '">&gt;</a>' : '') + '</td></tr>';
				table.innerHTML = h;
				table.querySelectorAll('a[data-p]').forEach(function (a) {
					a.onclick = function () { g.load(+a.getAttribute('data-p')); return false; };
				});
			});
		};
		g.selected = function () {
			return Array.prototype.map.call(table.querySelectorAll('input[type=checkbox]:checked'), function (c) { return c.value; });
		};
		g.load();
		return g;
	},
	/* 勾选树：nodes为[{id,pId|pid,name|nam,checked|isChecked}]，返回取勾选id的函数 */
	tree: function (divId, nodes, check, onClick) {
		var div = document.getElementById(divId), byPid = {}, ids = {};
		nodes.forEach(function (n) { ids[n.id] = 1; });
		nodes.forEach(function (n) {
			var p = n.pId !== undefined ? n.pId : n.pid;
			if (!ids[p]) p = '';
			(byPid[p] = byPid[p] || []).push(n);
		});
		function draw(pid) {
			var list = byPid[pid]; if (!list) return '';
			return '<ul>' + list.map(function (n) {
				var on = n.checked === true || n.checked === 'true' || n.isChecked === '1' || n.isChecked === 'true';
				return '<li>' + (check ? '<input type="checkbox" value="' + mybi.esc(n.id) + '"' + (on ? ' checked' : '') + '/>' : '')
					+ '<a href="#" data-id="' + mybi.esc(n.id) + '">' + mybi.esc(n.name || n.nam) + '</a>' + draw(n.id) + '</li>';
			}).join('') + '</ul>';
		}
		div.innerHTML = draw('');
		if (onClick) div.querySelectorAll('a[data-id]').forEach(function (a) {
			a.onclick = function () { onClick(a.getAttribute('data-id')); return false; };
		});
		return function () {
			return Array.prototype.map.call(div.querySelectorAll('input[type=checkbox]:checked'), function (c) { return c.value; });
		};
	}
};
