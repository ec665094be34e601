#!/usr/bin/env python3
"""Stand-in for the yundihealth server, which is not available.

A small working replacement (Python 3 standard library only) for every endpoint the SDK
(SCSDKOpenAPI, SCNetHttpAPI, ValredorAPI) calls. It keeps everything in memory, seeded from
seed.json next to this file, and computes each answer from what it holds. Usage:
    python3 stubs/server.py [--port N]        (default port 8765, loopback only)
JSON answers: {"syb_status": "000" | "<code>", "syb_message": "...", "syb_data": [...]}.
Codes: 1 token unknown, 100 missing or wrong parameter, 101 wrong account or password,
102 record not found, 103 already exists, 104 wrong verification code, 109 mobile not
registered, 202 content rejected, 700 no permission, 1000 upload failed.
Also: the SMS gateway is an outbox (GET /stub/outbox?mobile=...), uploaded files and avatars
under /files/, HTML pages (article, exam, clause, booking processing, closing and calling back), and the app
update description GET /app/version (PUT /app/version publishes a newer one).
"""
import argparse
import email.parser
import email.policy
import html
import json
import os
import random
import re
import struct
import threading
import time
import uuid
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

P = '/services/RestServices/yundihealth/'
NEW_STAFF_ROLE = '新员工'
LOCK = threading.Lock()
DB = {}
ROUTES = []


class Err(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code, self.message = code, message


def route(method, pattern, open_=False):
    def add(fn):
        ROUTES.append((method, re.compile(pattern + '$'), open_, fn))
        return fn
    return add


def png(seed):
    """A 48x48 PNG of one colour picked from seed."""
    r, g, b = (zlib.crc32(seed.encode()) >> s & 255 for s in (0, 8, 16))
    raw = b''.join(b'\0' + bytes((r, g, b)) * 48 for _ in range(48))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 48, 48, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def load(path):
    with open(path, encoding='utf-8') as f:
        DB.update(json.load(f))
    DB.update(tokens={}, exams={}, codes={}, outbox=[], files={}, seq=1000)
    refs = re.findall(r'"(files/[^"]+)"', json.dumps(DB, ensure_ascii=False))
    for name in refs:
        DB['files'][name] = ('image/png', png(name))
    publish(DB['version'])


def publish(info):
    """Makes info the current version, with a package file at its path."""
    data = ('yundihealth %s\n%s\n' % (info['version'], info.get('updateLog', ''))).encode()
    path = 'files/yundihealth-%s.apk' % info['version']
    DB['files'][path] = ('application/vnd.android.package-archive', data)
    DB['version'] = dict(version=info['version'], updateLog=info.get('updateLog', ''),
                         size=str(len(data)), target_size=str(len(data)),
                         delta=bool(info.get('delta', False)), path=path)


def new_id(prefix):
    DB['seq'] += 1
    return '%s%d' % (prefix, DB['seq'])


def find(table, key, value):
    for row in DB[table]:
        if str(row.get(key)) == str(value):
            return row
    raise Err(102, '记录不存在')


def need(body, *keys):
    for k in keys:
        if body.get(k) in (None, ''):
            raise Err(100, '缺少参数 ' + k)
    return [body[k] for k in keys]


def paged(rows, q):
    try:
        page, count = int(q.get('page', 1)), int(q.get('count', 10))
    except ValueError:
        raise Err(100, '页码或条数错误')
    if page < 1 or count < 1:
        raise Err(100, '页码或条数错误')
    return rows[(page - 1) * count:page * count]


def newest(rows, key):
    return sorted(rows, key=lambda r: r.get(key) or '', reverse=True)


def staff_view(s):
    v = {k: s[k] for k in ('personID', 'mobile', 'personName', 'avatar', 'roleName')}
    v['totalCount'] = len(staff_list(s['personID']))
    return v


def staff_list(person_id):
    """The users the staff serves, then those the staff collected."""
    rows = [u for u in DB['users'] if served(u, person_id)]
    return rows + [u for u in DB['users'] if collected(u['userId'], person_id) and u not in rows]


def served(user, person_id):
    return user.get('servicePersonId') == person_id and user.get('liveness') != '0'


def collected(user_id, person_id):
    return any(c['userId'] == user_id and c['personId'] == person_id for c in DB['collects'])


def user_view(u, me):
    v = {k: u.get(k) for k in ('userId', 'name', 'phone', 'avatar', 'servicePersonId')}
    v['isMyself'] = '1' if me and served(u, me['personID']) else '0'
    v['collection'] = '0' if me and collected(u['userId'], me['personID']) else '1'
    return v


def relative(value):
    """Stores URLs of served files in the form files/<name>."""
    if isinstance(value, dict):
        return {k: relative(v) for k, v in value.items()}
    if isinstance(value, list):
        return [relative(v) for v in value]
    if isinstance(value, str) and value.startswith('http') and '/files/' in value:
        return 'files/' + value.split('/files/', 1)[1]
    return value


def absolute(value, base):
    if isinstance(value, dict):
        return {k: absolute(v, base) for k, v in value.items()}
    if isinstance(value, list):
        return [absolute(v, base) for v in value]
    if isinstance(value, str) and value.startswith('files/'):
        return base + value
    return value


def page_html(title, body):
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" '
            'content="width=device-width"><title>%s</title></head><body><h3>%s</h3>%s</body></html>'
            % (html.escape(title), html.escape(title), body))


# ---- staff session -------------------------------------------------------------------------

@route('POST', P + 'staff/login', True)
def login(h, m, q, b):
    account, password = need(b, 'account', 'password')
    for s in DB['staff']:
        if s['mobile'] == account and s['password'] == password:
            token = uuid.uuid4().hex
            DB['tokens'][token] = s['personID']
            return [dict(staff_view(s), token=token)]
    raise Err(101, '账号或密码错误')


@route('POST', P + 'staff/logout')
def logout(h, m, q, b):
    DB['tokens'].pop(h.headers.get('token'), None)
    return []


@route('POST', P + 'staff/register', True)
def register(h, m, q, b):
    account, password = need(b, 'account', 'password')
    if any(s['mobile'] == account for s in DB['staff']):
        raise Err(103, '已存在')
    s = dict(personID=new_id('s'), mobile=account, password=password, avatar='',
             personName=b.get('personName') or account, roleName=NEW_STAFF_ROLE)
    DB['staff'].append(s)
    return [staff_view(s)]


@route('POST', P + 'staff/verifyCode', True)
def verify_code(h, m, q, b):
    mobile, = need(b, 'mobile')
    if not any(s['mobile'] == mobile for s in DB['staff']):
        raise Err(109, '该手机号未注册')
    code = '%06d' % random.randint(0, 999999)
    DB['codes'][mobile] = code
    DB['outbox'].append(dict(mobile=mobile, areaCode=b.get('areaCode', ''), code=code,
                             text='您的验证码是%s' % code,
                             time=time.strftime('%Y-%m-%d %H:%M:%S')))
    return []


@route('POST', P + 'staff/password', True)
def reset_password(h, m, q, b):
    mobile, = need(b, 'mobile')
    staff = [s for s in DB['staff'] if s['mobile'] == mobile]
    if not staff:
        raise Err(109, '该手机号未注册')
    if not b.get('verifyCode') or DB['codes'].get(mobile) != b['verifyCode']:
        raise Err(104, '验证码错误')
    staff[0]['password'], = need(b, 'password')
    del DB['codes'][mobile]
    return []


@route('GET', '/stub/outbox', True)
def outbox(h, m, q, b):
    return [o for o in DB['outbox'] if o['mobile'] == q.get('mobile', o['mobile'])]


@route('GET', P + 'staff/([^/]+)')
def staff_info(h, m, q, b):
    return [staff_view(find('staff', 'personID', m[1]))]


@route('GET', P + 'staff/([^/]+)/users')
def staff_users(h, m, q, b):
    s = find('staff', 'personID', m[1])
    if s['roleName'] == NEW_STAFF_ROLE:
        raise Err(700, '没有权限')
    rows = staff_list(s['personID'])
    return [{k: u.get(k) for k in ('userId', 'name', 'phone', 'avatar', 'servicePersonId')}
            for u in paged(rows, q)]


@route('GET', P + 'staff/([^/]+)/drug')
def staff_drugs(h, m, q, b):
    find('staff', 'personID', m[1])
    return paged(DB['drugs'], q)


# ---- users and collections --------------------------------------------------------------------

@route('GET', P + 'users')
def user_search(h, m, q, b):
    key = q.get('keyword', '')
    rows = [u for u in DB['users'] if key in u['name'] or key in u['phone']]
    return [user_view(u, h.me) for u in paged(rows, q)]


@route('GET', P + 'users/([^/]+)')
def user_info(h, m, q, b):
    return [user_view(find('users', 'userId', m[1]), h.me)]


@route('PUT', P + 'users/([^/]+)')
def user_modify(h, m, q, b):
    u = find('users', 'userId', m[1])
    u.update({k: v for k, v in b.items() if k not in ('userId', 'isMyself', 'collection')})
    return [user_view(u, h.me)]


@route('POST', P + 'collect')
def collect_add(h, m, q, b):
    user_id, person_id = need(b, 'userId', 'personId')
    user = find('users', 'userId', user_id)
    find('staff', 'personID', person_id)
    if user in staff_list(person_id):
        raise Err(103, '已存在')
    DB['collects'].append(dict(userId=user_id, personId=person_id))
    return [dict(userId=user_id, personId=person_id)]


@route('DELETE', P + 'collect')
def collect_remove(h, m, q, b):
    user_id, person_id = need(q, 'userId', 'personId')
    if not collected(user_id, person_id):
        raise Err(102, '记录不存在')
    DB['collects'] = [c for c in DB['collects'] if (c['userId'], c['personId']) != (user_id, person_id)]
    return [dict(userId=user_id, personId=person_id)]


# ---- records of a user ------------------------------------------------------------------------

def add_record(table, key, prefix, b, user_key='userId'):
    find('users', 'userId', need(b, user_key)[0])
    row = dict(b)
    row[key] = new_id(prefix)
    DB[table].append(row)
    return row


def modify_record(table, key, value, b):
    row = find(table, key, value)
    row.update({k: v for k, v in b.items() if k != key and v is not None})
    return row


def delete_record(table, key, value):
    row = find(table, key, value)
    DB[table].remove(row)
    return []


@route('POST', P + 'upload')
def upload(h, m, q, b):
    files = [(k, v) for k, v in b.items() if k.startswith('File') and isinstance(v, tuple)]
    if not files:
        raise Err(1000, '上传失败')
    rows = []
    for field, (filename, ctype, data) in sorted(files):
        name = 'files/%s_%s' % (new_id('f'), re.sub(r'[^\w.]', '_', filename or field))
        DB['files'][name] = (ctype or 'application/octet-stream', data)
        rows.append(dict(recordAttachId=new_id('a'), symptomsAttachUrl=name))
    return rows


def symptom_view(row):
    return dict(row, symptomAttachFiles=row.get('symptomAttachFiles') or [])


@route('GET', P + 'symptom')
def symptom_list(h, m, q, b):
    rows = [r for r in DB['symptoms'] if r['symptomsUserId'] == q.get('userId')]
    return [symptom_view(r) for r in paged(newest(rows, 'recordDate'), q)]


@route('POST', P + 'symptom')
def symptom_add(h, m, q, b):
    row = add_record('symptoms', 'basicsymptomsId', 'bs', b, 'symptomsUserId')
    for a in row.get('symptomAttachFiles') or []:
        a['basicSymptomsId'] = row['basicsymptomsId']
        a.setdefault('recordAttachId', new_id('a'))
    return [symptom_view(row)]


@route('PUT', P + 'symptom/([^/]+)')
def symptom_modify(h, m, q, b):
    return [symptom_view(modify_record('symptoms', 'basicsymptomsId', m[1], b))]


@route('DELETE', P + 'symptom/([^/]+)')
def symptom_delete(h, m, q, b):
    return delete_record('symptoms', 'basicsymptomsId', m[1])


@route('POST', P + 'pressure')
def pressure_add(h, m, q, b):
    return [add_record('pressures', 'pressureId', 'p', b)]


@route('PUT', P + 'pressure/([^/]+)')
def pressure_modify(h, m, q, b):
    return [modify_record('pressures', 'pressureId', m[1], b)]


@route('POST', P + 'glucose')
def glucose_add(h, m, q, b):
    return [add_record('glucose', 'glucoseId', 'g', b)]


@route('GET', P + 'orderManage')
def orders(h, m, q, b):
    return paged([o for o in DB['orders'] if o['userId'] == q.get('userId')], q)


@route('GET', P + 'Medicalremind')
def reminders(h, m, q, b):
    rows = [r for r in DB['reminders'] if r['userId'] == q.get('userId')
            and str(r['remindFlag']) == q.get('remindFlag', str(r['remindFlag']))]
    return paged(rows, q)


# ---- messages, bookings, tasks, study records, feedback -----------------------------------------

@route('GET', P + 'messageCenter')
def messages(h, m, q, b):
    rows = [r for r in DB['messages'] if r['userid'] == q.get('userid')]
    return paged(newest(rows, 'createTime'), q)


@route('DELETE', P + 'messageCenter/([^/]+)')
def message_delete(h, m, q, b):
    return delete_record('messages', 'messageId', m[1])


@route('GET', P + 'messageCenter/advert')
def adverts(h, m, q, b):
    return [a for a in DB['adverts'] if a['comcode'] == q.get('comcode', a['comcode'])]


@route('GET', P + 'booking')
def bookings(h, m, q, b):
    rows = [r for r in DB['bookings']
            if r['personId'] == q.get('personId', r['personId'])
            and r['userId'] == q.get('userId', r['userId'])
            and q.get('bookingStatus', '0') in ('0', '', str(r['bookingStatus']))
            and q.get('userName', '') in r['userName']]
    return paged(newest(rows, 'bookingTime'), q)


@route('PUT', P + 'taskInfo/([^/]+)')
def task_modify(h, m, q, b):
    task = find('tasks', 'taskId', m[1])
    if b.get('operatorId'):
        find('staff', 'personID', b['operatorId'])
    task.update({k: b[k] for k in ('operatorId', 'isFinish', 'operatorMemo') if b.get(k) is not None})
    return [task]


@route('GET', P + 'taskInfo/getStaff')
def task_staff(h, m, q, b):
    find('tasks', 'taskId', q.get('taskId'))
    rows = [s for s in DB['staff'] if q.get('staffName', '') in s['personName']
            and q.get('phoneNumber', '') in s['mobile']]
    return [{k: s[k] for k in ('personName', 'mobile', 'roleName')} | {'personId': s['personID']}
            for s in paged(rows, q)]


@route('GET', P + 'studyRecord')
def study_list(h, m, q, b):
    rows = [r for r in DB['studyRecords'] if r['personId'] == q.get('personId')]
    return paged(newest(rows, 'recordDate'), q)


@route('POST', P + 'studyRecord')
def study_add(h, m, q, b):
    find('staff', 'personID', need(b, 'personId')[0])
    row = dict(b, studyRecordId=new_id('r'))
    DB['studyRecords'].append(row)
    return [row]


@route('DELETE', P + 'studyRecord/([^/]+)')
def study_delete(h, m, q, b):
    return delete_record('studyRecords', 'studyRecordId', m[1])


@route('POST', P + 'feedback')
def feedback(h, m, q, b):
    if not str(b.get('message') or '').strip():
        raise Err(202, '内容不符合要求')
    if any(f['userId'] == b.get('userId') and f['message'] == b['message'] for f in DB['feedback']):
        raise Err(103, '已存在')
    DB['feedback'].append(dict(b))
    return [dict(b)]


# ---- pages ------------------------------------------------------------------------------------

@route('GET', P + 'article.do', True)
def article_page(h, m, q, b):
    a = find('articles', 'articleId', q.get('articleId'))
    return page_html(a['title'], '<p>%s</p>' % html.escape(a['content']))


@route('GET', P + 'clause.do', True)
def clause_page(h, m, q, b):
    return page_html('服务条款', ''.join('<p>%s</p>' % html.escape(p) for p in DB['clause']))


def exam_staff(q):
    for s in DB['staff']:
        if s['mobile'] == q.get('mobile') and s['password'] == q.get('password'):
            return s
    raise Err(101, '账号或密码错误')


@route('POST', P + 'exam.do', True)
def exam_page(h, m, q, b):
    s = exam_staff(b)
    token = uuid.uuid4().hex
    DB['exams'][token] = s['personID']
    items = ''.join('<p>%d. %s<br>%s</p>' % (i + 1, html.escape(e['question']), ''.join(
        '<label><input type="radio" name="q%d" value="%d">%s</label><br>' % (i, j, html.escape(o))
        for j, o in enumerate(e['options']))) for i, e in enumerate(DB['exam']))
    return page_html('考试：' + s['personName'], '<form method="post" action="examResult.do">'
                     '<input type="hidden" name="token" value="%s">%s'
                     '<button type="submit">提交</button></form>' % (token, items))


@route('POST', P + 'examResult.do', True)
def exam_result(h, m, q, b):
    if DB['exams'].pop(b.get('token'), None) is None:
        raise Err(1, '考试已失效，请重新打开')
    score = sum(b.get('q%d' % i) == str(e['answer']) for i, e in enumerate(DB['exam']))
    return page_html('考试结果', '<p>答对 %d / %d 题</p>' % (score, len(DB['exam'])))


BOOKING_PAGE = '''<p>%(userName)s %(phone)s<br>%(bookingTime)s<br>%(bookingContent)s</p>
<p>%(label)s</p><textarea id="note" rows="4" style="width:100%%"></textarea>
<input type="hidden" id="%(status)s" value="">
<p><button type="button" id="%(button)s">确定</button></p><p id="result"></p>%(link)s
<script>
document.getElementById("%(button)s").addEventListener("click", function () {
  var x = new XMLHttpRequest();
  x.open("POST", "%(action)s", false);
  x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  x.send("bookingId=%(bookingId)s&note=" + encodeURIComponent(document.getElementById("note").value));
  document.getElementById("%(status)s").value = x.responseText;
  document.getElementById("result").textContent = x.responseText == "1" ? "已保存" : x.responseText;
});
</script>'''


def booking_page(q, title, label, status, button, action, link):
    r = find('bookings', 'bookingId', q.get('bookingId'))
    values = {k: html.escape(str(r.get(k) or '')) for k in r}
    values.update(label=label, status=status, button=button, action=action, link=link)
    return page_html(title, BOOKING_PAGE % values)


@route('GET', P + 'dealServicePhone.do', True)
def deal_page(h, m, q, b):
    return booking_page(q, '处理预约', '通话结果', 'syb_status', 'submitOK',
                        'dealServicePhone.do', '<p><a href="closeServiceJumpPhone.do?bookingId=%s">'
                        '关闭该预约</a> <a href="rebackDoctorPhone.do?bookingId=%s">回拨医生电话</a></p>'
                        % ((html.escape(q.get('bookingId', '')),) * 2))


@route('GET', P + 'rebackDoctorPhone.do', True)
def reback_page(h, m, q, b):
    return booking_page(q, '回拨医生电话', '回拨结果', 'syb_status', 'submitOK',
                        'rebackDoctorPhone.do', '')


@route('GET', P + 'closeServiceJumpPhone.do', True)
def close_page(h, m, q, b):
    return booking_page(q, '关闭预约', '关闭原因', 'close_status', 'closeOK',
                        'closeServiceJumpPhone.do', '')


def booking_result(b, status, key):
    try:
        r = find('bookings', 'bookingId', b.get('bookingId'))
    except Err as e:
        return e.message
    r[key] = b.get('note', '')
    if status:
        r['bookingStatus'] = status
    return '1'


@route('POST', P + 'dealServicePhone.do', True)
def deal_submit(h, m, q, b):
    return booking_result(b, 2, 'dealResult')


@route('POST', P + 'closeServiceJumpPhone.do', True)
def close_submit(h, m, q, b):
    return booking_result(b, 3, 'closeReason')


@route('POST', P + 'rebackDoctorPhone.do', True)
def reback_submit(h, m, q, b):
    return booking_result(b, None, 'rebackResult')


# ---- files and app version --------------------------------------------------------------------

@route('GET', '/(files/.+)', True)
def file_get(h, m, q, b):
    if m[1] not in DB['files']:
        raise Err(102, '记录不存在')
    return DB['files'][m[1]]


@route('GET', '/app/version', True)
def version_get(h, m, q, b):
    return [DB['version']]


@route('PUT', '/app/version', True)
def version_put(h, m, q, b):
    need(b, 'version')
    publish(b)
    return [DB['version']]


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        pass

    def body(self):
        data = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        ctype = self.headers.get('Content-Type', '')
        if ctype.startswith('multipart/'):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + data)
            return {p.get_param('name', header='content-disposition'):
                    (p.get_filename(), p.get_content_type(), p.get_payload(decode=True))
                    if p.get_filename() else p.get_content() for p in msg.iter_parts()}
        if data[:1] in (b'{', b'['):
            return relative(json.loads(data))
        return {k: v[-1] for k, v in parse_qs(data.decode()).items()}

    def handle_any(self):
        url = urlsplit(self.path)
        q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        try:
            b = self.body()
        except ValueError:
            return self.send(200, 'application/json', dict(syb_status='100', syb_message='请求内容错误'))
        base = 'http://%s/' % self.headers.get('Host', 'localhost')
        for method, pattern, open_, fn in ROUTES:
            m = pattern.match(url.path)
            if method == self.command and m:
                break
        else:
            return self.send(404, 'text/plain', b'not found')
        with LOCK:
            try:
                self.me = None
                if not open_:
                    person = DB['tokens'].get(self.headers.get('token'))
                    if person is None:
                        raise Err(1, '登录已失效，请重新登录')
                    self.me = find('staff', 'personID', person)
                data = fn(self, m, q, b)
            except Err as e:
                if fn is file_get:
                    return self.send(404, 'text/plain', b'not found')
                if url.path.endswith('.do'):
                    return self.send(200, 'text/html', page_html('页面不可用', e.message))
                return self.send(200, 'application/json',
                                 dict(syb_status=str(e.code), syb_message=e.message, syb_data=[]))
            if isinstance(data, tuple):
                return self.send(200, *data)
            if isinstance(data, str):
                return self.send(200, 'text/html', data)
            self.send(200, 'application/json', dict(syb_status='000', syb_message='成功',
                                                    syb_data=absolute(data, base)))

    def send(self, status, ctype, payload):
        if isinstance(payload, dict):
            payload = json.dumps(payload, ensure_ascii=False)
        if isinstance(payload, str):
            payload = payload.encode('utf-8')
            ctype += '; charset=utf-8'
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    do_GET = do_POST = do_PUT = do_DELETE = handle_any


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument('--port', type=int, default=8765)
    parser.add_argument('--seed', default=os.path.join(os.path.dirname(os.path.abspath(__file__)),
                                                       'seed.json'))
    args = parser.parse_args()
    load(args.seed)
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print('stub server on http://127.0.0.1:%d/' % args.port, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
