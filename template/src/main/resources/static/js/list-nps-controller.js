// Survey list: asks /find with the page's filter, paging and sort, and acts on each survey.
(function () {
    const contextPath = document.body.dataset.contextPath;
    const form = document.getElementById('filter');
    const rows = document.getElementById('rows');
    const error = document.getElementById('error');
    let page = 0;
    let pageCount = 1;

    function isoDate(date) {
        const pad = n => String(n).padStart(2, '0');
        return date.getFullYear() + '-' + pad(date.getMonth() + 1) + '-' + pad(date.getDate());
    }

    const today = new Date();
    form.elements.dateFrom.value = isoDate(new Date(today.getFullYear(), today.getMonth(), 1));
    form.elements.dateTo.value = isoDate(today);

    async function call(method, path, body) {
        const options = {method: method};
        if (body) {
            options.headers = {'Content-Type': 'application/json'};
            options.body = JSON.stringify(body);
        }
        const response = await fetch(contextPath + path, options);
        if (!response.ok) {
            const answer = await response.json().catch(() => ({}));
            throw new Error(answer.error || ('HTTP ' + response.status));
        }
        return response;
    }

    function cell(row, text) {
        const td = row.insertCell();
        td.textContent = text;
        return td;
    }

    function button(td, label, action) {
        const b = document.createElement('button');
        b.type = 'button';
        b.textContent = label;
        b.addEventListener('click', () => action().then(load).catch(e => error.textContent = e.message));
        td.appendChild(b);
    }

    function link(td, label, path) {
        const a = document.createElement('a');
        a.href = contextPath + path;
        a.textContent = label;
        td.appendChild(a);
    }

    function render(result) {
        rows.innerHTML = '';
        result.content.forEach(nps => {
            const row = rows.insertRow();
            cell(row, nps.text);
            cell(row, nps.state);
            cell(row, nps.category);
            cell(row, nps.netScore);
            const actions = row.insertCell();
            link(actions, 'Edit', '/update-nps/' + nps.id);
            link(actions, 'Statistics', '/statistics/' + nps.id);
            const next = nps.state === 'ACTIVE' ? 'PAUSED' : 'ACTIVE';
            button(actions, nps.state === 'ACTIVE' ? 'Pause' : 'Activate',
                () => call('PUT', '/update-state', {npsId: nps.id, state: next}));
            if (nps.state === 'PAUSED') {
                button(actions, 'Archive', () => confirm('Archive "' + nps.text + '"?')
                    ? call('POST', '/archive/' + nps.id) : Promise.resolve());
            }
        });
        document.getElementById('counts').textContent = 'Active: ' + result.stateCount.activeCount
            + ', paused: ' + result.stateCount.pausedCount + ', found: ' + result.totalCount;
        pageCount = Math.max(1, Math.ceil(result.totalCount / Number(form.elements.size.value)));
        document.getElementById('page').textContent = (page + 1) + ' / ' + pageCount;
    }

    async function load() {
        error.textContent = '';
        const params = new URLSearchParams();
        ['text', 'dateFrom', 'dateTo', 'state', 'property', 'direction', 'size'].forEach(name => {
            if (form.elements[name].value) {
                params.append(name, form.elements[name].value);
            }
        });
        params.append('page', page);
        try {
            render(await (await call('GET', '/find?' + params)).json());
        } catch (e) {
            error.textContent = e.message;
        }
    }

    form.addEventListener('submit', event => {
        event.preventDefault();
        page = 0;
        load();
    });
    document.getElementById('prev').addEventListener('click', () => {
        if (page > 0) {
            page--;
            load();
        }
    });
    document.getElementById('next').addEventListener('click', () => {
        if (page + 1 < pageCount) {
            page++;
            load();
        }
    });
    load();
})();
