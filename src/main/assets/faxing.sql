CREATE TABLE article (id INTEGER PRIMARY KEY, title TEXT, picurl TEXT, summary TEXT,
  zan INTEGER DEFAULT 0, iffav INTEGER DEFAULT 0, class INTEGER);
CREATE TABLE class (subid INTEGER, title TEXT, classid INTEGER);
CREATE TABLE myfav (id INTEGER PRIMARY KEY AUTOINCREMENT, itemid TEXT, title TEXT, picurl TEXT, mode TEXT);
CREATE TABLE jiaocheng (id INTEGER PRIMARY KEY, iffav INTEGER DEFAULT 0);
INSERT INTO article (id, title, picurl, summary, zan, iffav, class) VALUES (1, '简单编发教程', 'a1.jpg', '三步完成的侧边编发。', 12, 0, 313);
INSERT INTO article (id, title, picurl, summary, zan, iffav, class) VALUES (2, '丸子头图解', 'a2.jpg|a3.jpg', '清爽的丸子头。', 8, 0, 314);
INSERT INTO article (id, title, picurl, summary, zan, iffav, class) VALUES (3, '短发造型', 'a3.jpg', '适合夏天的短发。', 5, 0, 1);
INSERT INTO article (id, title, picurl, summary, zan, iffav, class) VALUES (4, '男士短发', 'a4.jpg', '干净利落的男士发型。', 3, 0, 2);
INSERT INTO article (id, title, picurl, summary, zan, iffav, class) VALUES (5, '长卷发', 'a4.jpg', '自然的大波浪。', 7, 0, 3);
INSERT INTO class (subid, title, classid) VALUES (1, '短发', 1);
INSERT INTO class (subid, title, classid) VALUES (2, '男士', 2);
INSERT INTO class (subid, title, classid) VALUES (3, '长发', 3);
INSERT INTO class (subid, title, classid) VALUES (20, '其他', 20);
INSERT INTO jiaocheng (id, iffav) VALUES (1, 0);
INSERT INTO jiaocheng (id, iffav) VALUES (2, 0);
INSERT INTO myfav (itemid, title, picurl, mode) VALUES ('5', '长卷发', 'a4.jpg', '2');
