-- The game server's database (jdbc:sqlite:xyxm2.db), applied when the file has no tables yet.
-- Columns the client reads as numbers are NOT NULL with a default, since rows are often
-- inserted with only a few columns.

create table user (
	user_id integer primary key autoincrement,
	user_name text not null,
	psw text not null default '',
	nickname text not null default '',
	jinbi integer not null default 1000,
	lingshi integer not null default 0,
	shengwang integer not null default 0,
	daliwan integer not null default 30,
	guanqia integer not null default 1,
	teach integer not null default 0,
	geshu integer not null default 0,
	jjcishu integer not null default 6,
	sighed integer not null default 0,
	last text not null default '',
	lasts integer not null default 0,
	mrdl text not null default '2000-01-01',
	chongzhi integer not null default 0,
	currentcells integer not null default 5
);

create table hero (
	hero_id integer primary key autoincrement,
	user_id integer not null,
	name text not null default '',
	lev integer not null default 1,
	jingyan integer not null default 0,
	hero_code text not null,
	liliang integer not null default 0,
	jueji integer not null default 0,
	fashu integer not null default 0,
	menpai integer not null default 1,
	pos integer not null default -2,
	dianshu integer not null default 0,
	weapon text not null default '',
	skill1 text not null default '-',
	skill2 text not null default '-',
	skill3 text not null default '-',
	skill1lev integer not null default 1,
	skill2lev integer not null default 0,
	skill3lev integer not null default 0,
	dliliang integer not null default 0,
	djueji integer not null default 0,
	dfashu integer not null default 0
);

create table equip (
	user_id integer not null,
	pos integer not null,
	clothes text not null default '',
	hat text not null default '',
	necklace text not null default '',
	ring text not null default '',
	shoes text not null default ''
);

create table tree (
	user_id integer primary key,
	jingyan integer not null default 0,
	htime integer not null default 0
);

create table bag (
	bag_id integer primary key autoincrement,
	user_id integer not null,
	good_code text not null,
	count integer not null default 0,
	type integer not null default 0
);

create table hero_danyao (
	did integer primary key autoincrement,
	hero_id integer not null,
	code text not null,
	count integer not null default 0
);

create table friend (
	user_id text not null,
	friend_id text not null
);

create table message (
	msg_id integer primary key autoincrement,
	user_id_from text,
	user_id_to text,
	msg_context text,
	send_time text,
	nick_name text
);

create table logininfo (
	id integer primary key autoincrement,
	user_id integer,
	logintime text,
	logouttime text
);

create table libao (
	id integer primary key,
	lev integer not null default 0,
	libao_name text not null default '',
	data text not null default '',
	libao_code text not null default ''
);

create table user_libao (
	ulid integer primary key autoincrement,
	user_id integer not null,
	lid integer not null,
	status integer not null default 0
);

create table lev (
	no integer primary key,
	data text not null,
	reward text not null default '',
	lev integer not null default 1,
	jingyan integer not null default 0,
	jinqian integer not null default 0,
	shangwang integer not null default 0,
	pos text not null default ''
);

create table shop (
	code text primary key,
	type integer not null,
	lingshi integer not null default -1,
	jinbi integer not null default 0,
	flag integer not null default 0,
	data text not null default '',
	limitlev integer not null default 0
);

create table has (
	user_id integer not null,
	code text not null
);

create table buyinfo (
	createtime text not null,
	lingshi integer not null default 0,
	jinbi integer not null default 0,
	daliwan integer not null default 0,
	shengwang integer not null default 0,
	jjcishu integer not null default 0
);

create table chongzhiprice (
	czid integer primary key,
	price integer not null,
	lingshi integer not null,
	zengsong integer not null default 0
);

create table boxreward (
	id integer primary key autoincrement,
	type integer not null,
	percent real not null,
	totalpercent real not null,
	code text not null,
	count integer not null,
	goods_type integer not null
);

create table jjrank (
	rank integer primary key autoincrement,
	user_id text not null
);

create table jjresult (
	user_id text primary key,
	rank integer not null,
	status integer not null default 0,
	ranktime text not null
);

create table jjrankreward (
	fromlev integer not null,
	tolev integer not null,
	jinbi integer not null
);

create table jingjireward (
	lev integer primary key,
	jinbi integer not null,
	jingyan integer not null
);

create table npc (
	user_id text not null,
	pos integer not null,
	name text not null,
	hero_code text not null,
	lev integer not null,
	hero_id integer not null,
	fangyuli integer not null,
	gongjili integer not null,
	hp integer not null,
	menpai integer not null
);

create view runk as
	select hero.hero_code, hero.name, hero.lev, user.shengwang from user, hero
	where hero.user_id = user.user_id and hero.pos = 0
	order by user.shengwang desc, hero.lev desc limit 50;

create table gonggao (
	nid integer primary key autoincrement,
	msg text not null
);

create table activity (
	aid text not null,
	reward text not null default '',
	starttime text not null,
	endtime text not null
);

create table appversion (
	appname text primary key,
	vscode integer not null,
	jarvscode integer not null,
	apkurl text not null
);

create table alipayorder (
	pid integer primary key autoincrement,
	user_id integer,
	lingshi integer,
	total_fee integer,
	ordertime text,
	orderid text
);

create table cpparam (
	id integer primary key autoincrement,
	cpserviceid text
);

create table smsbuy (
	id integer primary key autoincrement,
	user_id text,
	goods_id text,
	Paycode text,
	cpparam text,
	createtime text
);
