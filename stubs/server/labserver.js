// Stand-in for the lab's server, which can't be had here: answers the app's "?do=" calls from
// labdata.json, on loopback only. What it stores lives until it stops and is printed here.
// Start: node stubs/server/labserver.js [port] (8085, the port of Utils.baseUrl, by default).
const http = require('http'), fs = require('fs'), os = require('os'), path = require('path');
const port = +process.argv[2] || 8085;
const base = `http://127.0.0.1:${port}/`;
const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'labdata.json'), 'utf8'));
const uploads = fs.mkdtempSync(path.join(os.tmpdir(), 'labserver-'));
const stored = [];

function store(kind, item) {
  item.id = stored.length + 1;
  stored.push(item);
  console.log(`stored ${kind}:`, JSON.stringify(item));
  return {auth: true, id: item.id};
}

const filled = (...values) => values.every(v => typeof v === 'string' && v.trim() !== '');

// A one-page PDF that lists the record's results.
function report(record) {
  const lines = [`Record ${record.recno} - ${record.patient}`, ...record.results.map(r => `${r[0]}: ${r[1]}`)];
  const text = lines.map((l, i) => `BT /F1 14 Tf 72 ${720 - 24 * i} Td (${l.replace(/[()\\]/g, '\\$&')}) Tj ET`).join('\n');
  const objects = ['<</Type/Catalog/Pages 2 0 R>>', '<</Type/Pages/Kids[3 0 R]/Count 1>>',
    '<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>',
    '<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>', `<</Length ${text.length}>>stream\n${text}\nendstream`];
  let pdf = '%PDF-1.4\n';
  const offsets = objects.map((o, i) => { const at = pdf.length; pdf += `${i + 1} 0 obj\n${o}\nendobj\n`; return at; });
  const xref = pdf.length;
  pdf += `xref\n0 ${objects.length + 1}\n0000000000 65535 f \n`
    + offsets.map(o => `${String(o).padStart(10, '0')} 00000 n \n`).join('')
    + `trailer\n<</Size ${objects.length + 1}/Root 1 0 R>>\nstartxref\n${xref}\n%%EOF\n`;
  return Buffer.from(pdf, 'latin1');
}

// The fields of a multipart/form-data body; a file part comes as {filename, content}.
function formData(body, type) {
  const boundary = Buffer.from('--' + /boundary=(.+)$/.exec(type)[1]);
  const fields = {};
  for (let at = body.indexOf(boundary), next; at >= 0; at = next) {
    next = body.indexOf(boundary, at + boundary.length);
    if (next < 0) break;
    const part = body.subarray(at + boundary.length + 2, next - 2);
    const split = part.indexOf('\r\n\r\n');
    const head = part.subarray(0, split).toString(), content = part.subarray(split + 4);
    const name = /name="([^"]*)"/.exec(head)[1], filename = /filename="([^"]*)"/.exec(head);
    fields[name] = filename ? {filename: filename[1], content} : content.toString();
  }
  return fields;
}

function appointment(f) {
  const pids = (f.pid || '').split(',').filter(Boolean);
  if (!filled(f.fullname, f.phone) || !pids.every(id => data.tests.some(t => String(t.id) === id))) return {auth: false};
  const item = {fullname: f.fullname, phone: f.phone, msg: f.msg, tests: pids.map(Number), playerid: f.playerid,
    bestdate: f.bestdate, lat: +f.lat, lon: +f.lon};
  if (f.image && f.image.content) {
    item.prescription = path.join(uploads, `prescription-${stored.length + 1}.jpg`);
    fs.writeFileSync(item.prescription, f.image.content);
  }
  return store('home service request', item);
}

const actions = {
  slider: () => data.slides.map(s => ({...s, picture: base + 'files/' + s.picture})),
  checkresult: b => {
    const r = data.records.find(r => r.recno === b.recno && r.phone === b.phone);
    return r ? {auth: true, status: r.status, resultpath: `${base}reports/${r.recno}.pdf`} : {auth: false};
  },
  docsearch: () => ({areas: data.areas, cats: data.cats}),
  getdocs: b => data.doctors
    .filter(d => d.title.toLowerCase().includes((b.docname || '').trim().toLowerCase()))
    .filter(d => !(b.areas || []).length || b.areas.includes(d.area))
    .filter(d => !(b.cats || []).length || b.cats.map(Number).includes(d.cat))
    .map(d => ({...d, cat: data.cats.find(c => c.id === d.cat).title_ar, img: base + 'files/' + d.img})),
  reserve: b => filled(b.name, b.phone, b.bestdate) && data.doctors.some(d => String(d.id) === String(b.docid))
    ? store('reservation', {name: b.name, docid: +b.docid, phone: b.phone, bestdate: b.bestdate}) : {auth: false},
  gettests: () => data.tests,
  newappointwithoutpic: appointment,
  newappoint: appointment,
};

http.createServer((req, res) => {
  const chunks = [];
  req.on('data', c => chunks.push(c));
  req.on('end', () => {
    const url = new URL(req.url, base), body = Buffer.concat(chunks);
    const send = (code, type, content) => { res.writeHead(code, {'Content-Type': type}); res.end(content); };
    const action = actions[url.searchParams.get('do')];
    if (action) {
      let fields = {};
      try {
        const type = req.headers['content-type'] || '';
        if (type.startsWith('multipart/form-data')) fields = formData(body, type);
        else if (body.length) fields = JSON.parse(body.toString());
      } catch (e) {
        return send(400, 'application/json', JSON.stringify({auth: false}));
      }
      return send(200, 'application/json; charset=utf-8', JSON.stringify(action(fields)));
    }
    const file = /^\/files\/([\w.-]+\.png)$/.exec(url.pathname);
    if (file && fs.existsSync(path.join(__dirname, 'files', file[1]))) {
      return send(200, 'image/png', fs.readFileSync(path.join(__dirname, 'files', file[1])));
    }
    const pdf = /^\/reports\/([^/]+)\.pdf$/.exec(url.pathname);
    const record = pdf && data.records.find(r => r.recno === decodeURIComponent(pdf[1]) && r.status === 1);
    if (record) return send(200, 'application/pdf', report(record));
    send(404, 'text/plain', 'not found');
  });
}).listen(port, '127.0.0.1', () => console.log(`lab server stand-in on ${base}`));
