-- A small catalogue for SqliteHelperTest.
create table equip (code text primary key, name text, att integer, star integer, upgradeCase text);
insert into equip values ('WQ001', '木剑', 12, 1, '铁矿');
insert into equip values ('WQ002', '铁剑', 30, 2, null);
