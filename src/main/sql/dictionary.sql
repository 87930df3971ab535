-- Sample dictionary for MyDBHelper (com.drabetia.dictionary.japanese).
-- Plain text: StringDecrypter is the identity. char(2) separates part-of-speech groups,
-- char(3) separates codes/senses inside a group (MyDBHelper POS_DELIMITER / DEF_DELIMITER).
-- Japanese ids 1..211324, English ids from 211325 (MyDBHelper.ENGLISH_START).
-- indexWordList._id values lie inside the termIndexList range of each key's prefix
-- (MyDBHelper.loadIndex), counted from the bottom of the range in code-point order.
-- Part-of-speech codes: 0 none, 1 noun, 2 godan verb, 3 ichidan verb, 4 i-adjective,
--   5 na-adjective, 6 adverb, 7 particle, 8 expression, 9 pronoun, 10 copula, 11 interjection, 12 suffix
--   (engWordList.posTypes describes its Japanese glosses in the same codes).
-- engPosTypes: 1 noun, 2 verb, 3 adjective, 4 adverb, 5 pronoun, 6 preposition, 7 conjunction, 8 interjection.
-- grammarTypes: 1 plural, 2 third person singular, 3 past tense, 4 past participle,
--   5 present participle, 6 comparative, 7 superlative.

PRAGMA user_version = 2;

BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata (locale) VALUES ('en_US');

CREATE TABLE japWordList (
    _id INTEGER PRIMARY KEY,
    kanaWord TEXT NOT NULL DEFAULT '',
    kanjiWord TEXT NOT NULL DEFAULT '',
    reading TEXT NOT NULL DEFAULT '',
    posMultTypes TEXT NOT NULL DEFAULT '',
    explanations TEXT NOT NULL DEFAULT '',
    chiDefTypes TEXT NOT NULL DEFAULT '',
    chiDefinitions TEXT NOT NULL DEFAULT '',
    isSelectable INTEGER NOT NULL DEFAULT 1
);

CREATE TABLE engWordList (
    _id INTEGER PRIMARY KEY,
    displayWord TEXT NOT NULL DEFAULT '',
    US_phonetic TEXT NOT NULL DEFAULT '',
    UK_phonetic TEXT NOT NULL DEFAULT '',
    posTypes TEXT NOT NULL DEFAULT '',
    explanations TEXT NOT NULL DEFAULT '',
    engPosTypes TEXT NOT NULL DEFAULT '',
    engExplanations TEXT NOT NULL DEFAULT '',
    grammarTypes TEXT NOT NULL DEFAULT '',
    grammars TEXT NOT NULL DEFAULT '',
    isSelectable INTEGER NOT NULL DEFAULT 1
);

CREATE TABLE indexWordList (
    _id INTEGER PRIMARY KEY,
    indexWord TEXT NOT NULL DEFAULT ''
);
CREATE INDEX idx_indexWord ON indexWordList (indexWord);

CREATE TABLE ref_indexWordList (
    indexWordList_id INTEGER NOT NULL,
    wordList_id INTEGER NOT NULL
);
CREATE INDEX idx_ref_index ON ref_indexWordList (indexWordList_id);
CREATE INDEX idx_ref_word ON ref_indexWordList (wordList_id);

CREATE TABLE sentenceList (
    _id INTEGER PRIMARY KEY,
    english TEXT NOT NULL DEFAULT '',
    japanese TEXT NOT NULL DEFAULT ''
);

CREATE TABLE exampleList (
    wordList_id INTEGER NOT NULL,
    sentenceList_id INTEGER NOT NULL,
    explainOrder INTEGER NOT NULL DEFAULT 0
);
CREATE INDEX idx_example_word ON exampleList (wordList_id);

CREATE TABLE relationList (
    wordList_id INTEGER NOT NULL,
    linkage_id INTEGER NOT NULL
);
CREATE INDEX idx_relation_word ON relationList (wordList_id);

CREATE TABLE migrationList (
    _id INTEGER PRIMARY KEY,
    wordList_id INTEGER NOT NULL
);

-- Japanese headwords: (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations)
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (1, 'わたし', '私', 'watashi',
    '9',
    'I, me');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (2, 'ねこ', '猫', 'neko',
    '1',
    'cat');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (3, 'こねこ', '子猫', 'koneko',
    '1',
    'kitten');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (4, 'いぬ', '犬', 'inu',
    '1',
    'dog' || char(3) || 'spy, snoop (derogatory)');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (5, 'すき', '好き', 'suki',
    '5' || char(3) || '1' || char(2) || '0',
    'liked, fond of' || char(3) || 'favourite (favorite)' || char(2) || 'love, liking, fondness');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (6, 'は', '', 'wa',
    '7',
    'topic marker particle');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (7, 'が', '', 'ga',
    '7',
    'subject marker particle' || char(3) || 'but, however');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (8, 'です', '', 'desu',
    '10',
    'be, is (polite copula)');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (9, 'を', '', 'wo',
    '7',
    'object marker particle');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (10, 'みず', '水', 'mizu',
    '1',
    'water' || char(3) || 'cold water');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (11, 'のむ', '飲む', 'nomu',
    '2',
    'to drink' || char(3) || 'to swallow');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (12, 'きょう', '今日', 'kyou',
    '1',
    'today, this day');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (13, 'いい', '', 'ii',
    '4',
    'good, excellent, fine' || char(3) || 'OK, sufficient');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (14, 'てんき', '天気', 'tenki',
    '1',
    'weather' || char(3) || 'fine weather');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (15, 'とうきょう', '東京', 'toukyou',
    '1',
    'Tokyo');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (16, 'いく', '行く', 'iku',
    '2',
    'to go, to move' || char(3) || 'to head towards');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (17, 'ほん', '本', 'hon',
    '1' || char(2) || '12',
    'book, volume' || char(2) || 'counter for long, cylindrical things');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (18, 'よむ', '読む', 'yomu',
    '2',
    'to read');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (19, 'たべる', '食べる', 'taberu',
    '3',
    'to eat' || char(3) || 'to live on');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (20, 'がっこう', '学校', 'gakkou',
    '1',
    'school');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (21, 'がくせい', '学生', 'gakusei',
    '1',
    'student');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (22, 'せんせい', '先生', 'sensei',
    '1' || char(2) || '12',
    'teacher, master' || char(2) || 'title for teachers, doctors and lawyers');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (23, 'ねずみ', '鼠', 'nezumi',
    '1',
    'mouse, rat');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (24, 'ありがとう', '', 'arigatou',
    '11' || char(3) || '8',
    'thank you, thanks');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (25, 'こんにちは', '', 'konnichiwa',
    '11' || char(3) || '8',
    'hello, good day');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (26, 'あめ', '雨', 'ame',
    '1',
    'rain');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (27, 'あめ', '飴', 'ame',
    '1',
    'candy, sweets');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (28, 'はし', '橋', 'hashi',
    '1',
    'bridge');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (29, 'はし', '箸', 'hashi',
    '1',
    'chopsticks');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (30, 'にほんご', '日本語', 'nihongo',
    '1',
    'Japanese (language)');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (31, 'えいご', '英語', 'eigo',
    '1',
    'English (language)');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (32, 'おゆ', 'お湯', 'oyu',
    '1',
    'hot water');
INSERT INTO japWordList (_id, kanaWord, kanjiWord, reading, posMultTypes, explanations) VALUES (33, 'こおり', '氷', 'koori',
    '1',
    'ice');

-- English headwords: Japanese glosses in posTypes/explanations, English definitions in engPosTypes/engExplanations
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211325, 'cat', 'ˈkæt', 'kat',
    '1',
    '猫' || char(3) || 'ネコ科の動物',
    '1',
    'a small domesticated carnivorous mammal with soft fur and retractable claws' || char(3) || 'any wild animal of the cat family, such as a lion or tiger',
    '1',
    'cats');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211326, 'dog', 'ˈdɑɡ', 'dɒɡ',
    '1',
    '犬',
    '1',
    'a domesticated carnivorous mammal kept as a pet or for work',
    '1',
    'dogs');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211327, 'eat', 'ˈit', 'iːt',
    '3',
    '食べる',
    '2',
    'to put food into the mouth, chew and swallow it' || char(3) || 'to have a meal',
    '2' || char(2) || '3' || char(2) || '4' || char(2) || '5',
    'eats' || char(2) || 'ate' || char(2) || 'eaten' || char(2) || 'eating');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211328, 'go', 'ˈɡoʊ', 'ɡəʊ',
    '2',
    '行く' || char(3) || '進む',
    '2',
    'to move from one place to another' || char(3) || 'to leave; depart',
    '2' || char(2) || '3' || char(2) || '4' || char(2) || '5',
    'goes' || char(2) || 'went' || char(2) || 'gone' || char(2) || 'going');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211329, 'book', 'ˈbʊk', 'bʊk',
    '1' || char(2) || '0',
    '本, 書籍' || char(2) || '予約する',
    '1' || char(2) || '2',
    'a written or printed work consisting of pages bound together' || char(2) || 'to reserve (a room, seat or ticket) in advance',
    '1' || char(2) || '2' || char(2) || '3' || char(2) || '4' || char(2) || '5',
    'books' || char(2) || 'books' || char(2) || 'booked' || char(2) || 'booked' || char(2) || 'booking');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211330, 'water', 'ˈwɔtər', 'ˈwɔːtə',
    '1' || char(2) || '0',
    '水' || char(2) || '水をやる, 水をまく',
    '1' || char(2) || '2',
    'a colourless, transparent liquid that forms seas, lakes and rain' || char(2) || 'to pour water over plants or an area of ground',
    '1' || char(2) || '2' || char(2) || '3' || char(2) || '4' || char(2) || '5',
    'waters' || char(2) || 'waters' || char(2) || 'watered' || char(2) || 'watered' || char(2) || 'watering');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211331, 'school', 'ˈskul', 'skuːl',
    '1',
    '学校',
    '1',
    'an institution for educating children' || char(3) || 'the lessons or time spent at such an institution' || char(3) || 'a large group of fish or sea mammals',
    '1',
    'schools');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211332, 'student', 'ˈstudənt', 'ˈstjuːdənt',
    '1',
    '学生, 生徒',
    '1',
    'a person who is studying at a school or university',
    '1',
    'students');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211333, 'teacher', 'ˈtitʃər', 'ˈtiːtʃə',
    '1',
    '先生, 教師',
    '1',
    'a person who teaches, especially in a school',
    '1',
    'teachers');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211334, 'like', 'ˈlaɪk', 'lʌɪk',
    '2' || char(2) || '5' || char(2) || '0',
    '好む' || char(2) || '好き' || char(2) || '～のような, ～に似た',
    '2' || char(2) || '6',
    'to find agreeable, enjoyable or satisfactory' || char(2) || 'having the same characteristics as; similar to',
    '2' || char(2) || '3' || char(2) || '4' || char(2) || '5',
    'likes' || char(2) || 'liked' || char(2) || 'liked' || char(2) || 'liking');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211335, 'read', 'ˈrid', 'riːd',
    '2',
    '読む',
    '2',
    'to look at and understand the meaning of written or printed words',
    '2' || char(2) || '3' || char(2) || '4' || char(2) || '5',
    'reads' || char(2) || 'read' || char(2) || 'read' || char(2) || 'reading');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211336, 'good', 'ˈɡʊd', 'ɡʊd',
    '4' || char(2) || '5',
    'いい, 良い' || char(2) || '上手な',
    '3',
    'to be desired or approved of' || char(3) || 'having the required qualities; of a high standard',
    '6' || char(2) || '7',
    'better' || char(2) || 'best');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211337, 'day', 'ˈdeɪ', 'deɪ',
    '1',
    '日, 一日' || char(3) || '昼間',
    '1',
    'a period of twenty-four hours' || char(3) || 'the time between sunrise and sunset',
    '1',
    'days');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211338, 'today', 'təˈdeɪ', 'tʊˈdeɪ',
    '1' || char(2) || '6',
    '今日, 本日' || char(2) || '現在では, 近ごろ',
    '4' || char(2) || '1',
    'on or in the course of this present day' || char(2) || 'this present day',
    '',
    '');
INSERT INTO engWordList (_id, displayWord, US_phonetic, UK_phonetic, posTypes, explanations, engPosTypes, engExplanations, grammarTypes, grammars) VALUES (211339, 'i', 'ˈaɪ', 'ʌɪ',
    '9',
    '私, 僕',
    '5',
    'used by a speaker to refer to himself or herself',
    '',
    '');

-- Search keys, sorted by code point; the comment names the termIndexList bucket [start, next).
-- bucket 'am' [7736, 8909)
INSERT INTO indexWordList (_id, indexWord) VALUES (7736, 'ame');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (7736, 26);  -- 雨
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (7736, 27);  -- 飴
-- bucket 'ar' [12455, 14187)
INSERT INTO indexWordList (_id, indexWord) VALUES (12455, 'arigatou');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (12455, 24);  -- ありがとう
-- bucket 'at' [15698, 16867)
INSERT INTO indexWordList (_id, indexWord) VALUES (15698, 'ate');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (15698, 211327);  -- eat
-- bucket 'be' [21892, 25802)
INSERT INTO indexWordList (_id, indexWord) VALUES (21892, 'best');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (21892, 211336);  -- good
INSERT INTO indexWordList (_id, indexWord) VALUES (21893, 'better');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (21893, 211336);  -- good
-- bucket 'bo' [28614, 30728)
INSERT INTO indexWordList (_id, indexWord) VALUES (28614, 'book');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (28614, 211329);  -- book
INSERT INTO indexWordList (_id, indexWord) VALUES (28615, 'booked');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (28615, 211329);  -- book
INSERT INTO indexWordList (_id, indexWord) VALUES (28616, 'booking');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (28616, 211329);  -- book
INSERT INTO indexWordList (_id, indexWord) VALUES (28617, 'books');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (28617, 211329);  -- book
-- bucket 'ca' [35149, 37874)
INSERT INTO indexWordList (_id, indexWord) VALUES (35149, 'cat');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (35149, 211325);  -- cat
INSERT INTO indexWordList (_id, indexWord) VALUES (35150, 'cats');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (35150, 211325);  -- cat
-- bucket 'da' [53039, 55588)
INSERT INTO indexWordList (_id, indexWord) VALUES (53039, 'day');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (53039, 211337);  -- day
INSERT INTO indexWordList (_id, indexWord) VALUES (53040, 'days');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (53040, 211337);  -- day
-- bucket 'de' [55602, 60476)
INSERT INTO indexWordList (_id, indexWord) VALUES (55602, 'desu');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (55602, 8);  -- です
-- bucket 'do' [63575, 66397)
INSERT INTO indexWordList (_id, indexWord) VALUES (63575, 'dog');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (63575, 211326);  -- dog
INSERT INTO indexWordList (_id, indexWord) VALUES (63576, 'dogs');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (63576, 211326);  -- dog
-- bucket 'ea' [67868, 68356)
INSERT INTO indexWordList (_id, indexWord) VALUES (67868, 'eat');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (67868, 211327);  -- eat
INSERT INTO indexWordList (_id, indexWord) VALUES (67869, 'eaten');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (67869, 211327);  -- eat
INSERT INTO indexWordList (_id, indexWord) VALUES (67870, 'eating');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (67870, 211327);  -- eat
INSERT INTO indexWordList (_id, indexWord) VALUES (67871, 'eats');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (67871, 211327);  -- eat
-- bucket 'ei' [69310, 69933)
INSERT INTO indexWordList (_id, indexWord) VALUES (69310, 'eigo');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (69310, 31);  -- 英語
-- bucket 'ga' [88618, 90962)
INSERT INTO indexWordList (_id, indexWord) VALUES (88618, 'ga');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (88618, 7);  -- が
INSERT INTO indexWordList (_id, indexWord) VALUES (88619, 'gakkou');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (88619, 20);  -- 学校
INSERT INTO indexWordList (_id, indexWord) VALUES (88620, 'gakusei');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (88620, 21);  -- 学生
-- bucket 'go' [94570, 96675)
INSERT INTO indexWordList (_id, indexWord) VALUES (94570, 'go');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (94570, 211328);  -- go
INSERT INTO indexWordList (_id, indexWord) VALUES (94571, 'goes');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (94571, 211328);  -- go
INSERT INTO indexWordList (_id, indexWord) VALUES (94572, 'going');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (94572, 211328);  -- go
INSERT INTO indexWordList (_id, indexWord) VALUES (94573, 'gone');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (94573, 211328);  -- go
INSERT INTO indexWordList (_id, indexWord) VALUES (94574, 'good');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (94574, 211336);  -- good
-- bucket 'ha' [99897, 105146)
INSERT INTO indexWordList (_id, indexWord) VALUES (99897, 'hashi');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (99897, 28);  -- 橋
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (99897, 29);  -- 箸
-- bucket 'ho' [111195, 114710)
INSERT INTO indexWordList (_id, indexWord) VALUES (111195, 'hon');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (111195, 17);  -- 本
-- bucket 'i' [116090, 116091)
INSERT INTO indexWordList (_id, indexWord) VALUES (116090, 'i');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (116090, 211339);  -- i
-- bucket 'ii' [117729, 117744)
INSERT INTO indexWordList (_id, indexWord) VALUES (117729, 'ii');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (117729, 13);  -- いい
-- bucket 'ik' [117828, 118418)
INSERT INTO indexWordList (_id, indexWord) VALUES (117828, 'iku');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (117828, 16);  -- 行く
-- bucket 'in' [119717, 125242)
INSERT INTO indexWordList (_id, indexWord) VALUES (119717, 'inu');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (119717, 4);  -- 犬
-- bucket 'ko' [149996, 156039)
INSERT INTO indexWordList (_id, indexWord) VALUES (149996, 'koneko');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (149996, 3);  -- 子猫
INSERT INTO indexWordList (_id, indexWord) VALUES (149997, 'konnichiwa');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (149997, 25);  -- こんにちは
-- bucket 'ky' [158836, 159942)
INSERT INTO indexWordList (_id, indexWord) VALUES (158836, 'kyou');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (158836, 12);  -- 今日
-- bucket 'li' [162543, 163905)
INSERT INTO indexWordList (_id, indexWord) VALUES (162543, 'like');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (162543, 211334);  -- like
INSERT INTO indexWordList (_id, indexWord) VALUES (162544, 'liked');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (162544, 211334);  -- like
INSERT INTO indexWordList (_id, indexWord) VALUES (162545, 'likes');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (162545, 211334);  -- like
INSERT INTO indexWordList (_id, indexWord) VALUES (162546, 'liking');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (162546, 211334);  -- like
-- bucket 'mi' [174639, 178618)
INSERT INTO indexWordList (_id, indexWord) VALUES (174639, 'mizu');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (174639, 10);  -- 水
-- bucket 'ne' [187264, 189460)
INSERT INTO indexWordList (_id, indexWord) VALUES (187264, 'neko');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (187264, 2);  -- 猫
INSERT INTO indexWordList (_id, indexWord) VALUES (187265, 'nezumi');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (187265, 23);  -- 鼠
-- bucket 'ni' [189467, 191937)
INSERT INTO indexWordList (_id, indexWord) VALUES (189467, 'nihongo');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (189467, 30);  -- 日本語
-- bucket 'no' [191949, 194559)
INSERT INTO indexWordList (_id, indexWord) VALUES (191949, 'nomu');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (191949, 11);  -- 飲む
-- bucket 're' [223298, 229425)
INSERT INTO indexWordList (_id, indexWord) VALUES (223298, 'read');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (223298, 211335);  -- read
INSERT INTO indexWordList (_id, indexWord) VALUES (223299, 'reading');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (223299, 211335);  -- read
INSERT INTO indexWordList (_id, indexWord) VALUES (223300, 'reads');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (223300, 211335);  -- read
-- bucket 'sc' [240626, 241803)
INSERT INTO indexWordList (_id, indexWord) VALUES (240626, 'school');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (240626, 211331);  -- school
INSERT INTO indexWordList (_id, indexWord) VALUES (240627, 'schools');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (240627, 211331);  -- school
-- bucket 'se' [241806, 247958)
INSERT INTO indexWordList (_id, indexWord) VALUES (241806, 'sensei');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (241806, 22);  -- 先生
-- bucket 'st' [266325, 268944)
INSERT INTO indexWordList (_id, indexWord) VALUES (266325, 'student');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (266325, 211332);  -- student
INSERT INTO indexWordList (_id, indexWord) VALUES (266326, 'students');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (266326, 211332);  -- student
-- bucket 'su' [268944, 273969)
INSERT INTO indexWordList (_id, indexWord) VALUES (268944, 'suki');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (268944, 5);  -- 好き
-- bucket 'ta' [274841, 279328)
INSERT INTO indexWordList (_id, indexWord) VALUES (274841, 'taberu');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (274841, 19);  -- 食べる
-- bucket 'te' [279342, 282787)
INSERT INTO indexWordList (_id, indexWord) VALUES (279342, 'teacher');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (279342, 211333);  -- teacher
INSERT INTO indexWordList (_id, indexWord) VALUES (279343, 'teachers');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (279343, 211333);  -- teacher
INSERT INTO indexWordList (_id, indexWord) VALUES (279344, 'tenki');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (279344, 14);  -- 天気
-- bucket 'to' [285135, 289436)
INSERT INTO indexWordList (_id, indexWord) VALUES (285135, 'today');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (285135, 211338);  -- today
INSERT INTO indexWordList (_id, indexWord) VALUES (285136, 'toukyou');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (285136, 15);  -- 東京
-- bucket 'wa' [302893, 305937)
INSERT INTO indexWordList (_id, indexWord) VALUES (302893, 'wa');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (302893, 6);  -- は
INSERT INTO indexWordList (_id, indexWord) VALUES (302894, 'watashi');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (302894, 1);  -- 私
INSERT INTO indexWordList (_id, indexWord) VALUES (302895, 'water');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (302895, 211330);  -- water
INSERT INTO indexWordList (_id, indexWord) VALUES (302896, 'watered');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (302896, 211330);  -- water
INSERT INTO indexWordList (_id, indexWord) VALUES (302897, 'watering');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (302897, 211330);  -- water
INSERT INTO indexWordList (_id, indexWord) VALUES (302898, 'waters');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (302898, 211330);  -- water
-- bucket 'we' [305941, 306653)
INSERT INTO indexWordList (_id, indexWord) VALUES (305941, 'went');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (305941, 211328);  -- go
-- bucket 'wo' [308340, 309075)
INSERT INTO indexWordList (_id, indexWord) VALUES (308340, 'wo');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (308340, 9);  -- を
-- bucket 'yo' [311221, 313102)
INSERT INTO indexWordList (_id, indexWord) VALUES (311221, 'yomu');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (311221, 18);  -- 読む
-- bucket ¥ [316882, 320839)
INSERT INTO indexWordList (_id, indexWord) VALUES (316882, 'あめ');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (316882, 26);  -- 雨
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (316882, 27);  -- 飴
INSERT INTO indexWordList (_id, indexWord) VALUES (316883, 'ありがとう');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (316883, 24);  -- ありがとう
-- bucket い [320839, 325137)
INSERT INTO indexWordList (_id, indexWord) VALUES (320839, 'いい');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (320839, 13);  -- いい
INSERT INTO indexWordList (_id, indexWord) VALUES (320840, 'いく');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (320840, 16);  -- 行く
INSERT INTO indexWordList (_id, indexWord) VALUES (320841, 'いぬ');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (320841, 4);  -- 犬
-- bucket え [327348, 328781)
INSERT INTO indexWordList (_id, indexWord) VALUES (327348, 'えいご');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (327348, 31);  -- 英語
-- bucket が [340254, 341426)
INSERT INTO indexWordList (_id, indexWord) VALUES (340254, 'が');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (340254, 7);  -- が
INSERT INTO indexWordList (_id, indexWord) VALUES (340255, 'がくせい');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (340255, 21);  -- 学生
INSERT INTO indexWordList (_id, indexWord) VALUES (340256, 'がっこう');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (340256, 20);  -- 学校
-- bucket き [341426, 346130)
INSERT INTO indexWordList (_id, indexWord) VALUES (341426, 'きょう');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (341426, 12);  -- 今日
-- bucket こ [352718, 357797)
INSERT INTO indexWordList (_id, indexWord) VALUES (352718, 'こねこ');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (352718, 3);  -- 子猫
INSERT INTO indexWordList (_id, indexWord) VALUES (352719, 'こんにちは');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (352719, 25);  -- こんにちは
-- bucket す [374924, 376416)
INSERT INTO indexWordList (_id, indexWord) VALUES (374924, 'すき');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (374924, 5);  -- 好き
-- bucket ず [376416, 379961)
INSERT INTO indexWordList (_id, indexWord) VALUES (376416, 'せんせい');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (376416, 22);  -- 先生
-- bucket ぞ [382804, 386217)
INSERT INTO indexWordList (_id, indexWord) VALUES (382804, 'たべる');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (382804, 19);  -- 食べる
-- bucket づ [392460, 394327)
INSERT INTO indexWordList (_id, indexWord) VALUES (392460, 'てんき');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (392460, 14);  -- 天気
-- bucket で [394327, 395191)
INSERT INTO indexWordList (_id, indexWord) VALUES (394327, 'です');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (394327, 8);  -- です
-- bucket と [395191, 397948)
INSERT INTO indexWordList (_id, indexWord) VALUES (395191, 'とうきょう');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (395191, 15);  -- 東京
-- bucket に [401448, 403490)
INSERT INTO indexWordList (_id, indexWord) VALUES (401448, 'にほんご');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (401448, 30);  -- 日本語
-- bucket ぬ [403490, 404609)
INSERT INTO indexWordList (_id, indexWord) VALUES (403490, 'ねこ');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (403490, 2);  -- 猫
INSERT INTO indexWordList (_id, indexWord) VALUES (403491, 'ねずみ');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (403491, 23);  -- 鼠
-- bucket の [404609, 405422)
INSERT INTO indexWordList (_id, indexWord) VALUES (404609, 'のむ');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (404609, 11);  -- 飲む
-- bucket は [405422, 408959)
INSERT INTO indexWordList (_id, indexWord) VALUES (405422, 'は');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (405422, 6);  -- は
INSERT INTO indexWordList (_id, indexWord) VALUES (405423, 'はし');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (405423, 28);  -- 橋
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (405423, 29);  -- 箸
-- bucket べ [418113, 420550)
INSERT INTO indexWordList (_id, indexWord) VALUES (418113, 'ほん');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (418113, 17);  -- 本
-- bucket み [423111, 424915)
INSERT INTO indexWordList (_id, indexWord) VALUES (423111, 'みず');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (423111, 10);  -- 水
-- bucket よ [431082, 432745)
INSERT INTO indexWordList (_id, indexWord) VALUES (431082, 'よむ');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (431082, 18);  -- 読む
-- bucket わ [436170, 437156)
INSERT INTO indexWordList (_id, indexWord) VALUES (436170, 'わたし');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (436170, 1);  -- 私
-- bucket ゐ [437156, 441351)
INSERT INTO indexWordList (_id, indexWord) VALUES (437156, 'を');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (437156, 9);  -- を
-- bucket 什 [499965, 500580)
INSERT INTO indexWordList (_id, indexWord) VALUES (499965, '今日');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (499965, 12);  -- 今日
-- bucket 儲 [506122, 506664)
INSERT INTO indexWordList (_id, indexWord) VALUES (506122, '先生');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (506122, 22);  -- 先生
-- bucket 天 [530513, 531039)
INSERT INTO indexWordList (_id, indexWord) VALUES (530513, '天気');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (530513, 14);  -- 天気
-- bucket 奔 [531560, 532159)
INSERT INTO indexWordList (_id, indexWord) VALUES (531560, '好き');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (531560, 5);  -- 好き
-- bucket 娘 [532661, 533169)
INSERT INTO indexWordList (_id, indexWord) VALUES (532661, '子猫');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (532661, 3);  -- 子猫
-- bucket 字 [533169, 533678)
INSERT INTO indexWordList (_id, indexWord) VALUES (533169, '学校');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (533169, 20);  -- 学校
INSERT INTO indexWordList (_id, indexWord) VALUES (533170, '学生');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (533170, 21);  -- 学生
-- bucket 斷 [558090, 558959)
INSERT INTO indexWordList (_id, indexWord) VALUES (558090, '日本語');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (558090, 30);  -- 日本語
-- bucket 未 [562747, 563323)
INSERT INTO indexWordList (_id, indexWord) VALUES (562747, '本');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (562747, 17);  -- 本
-- bucket 札 [563323, 563938)
INSERT INTO indexWordList (_id, indexWord) VALUES (563323, '東京');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (563323, 15);  -- 東京
-- bucket 横 [566692, 567194)
INSERT INTO indexWordList (_id, indexWord) VALUES (566692, '橋');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (566692, 28);  -- 橋
-- bucket 氣 [570071, 570651)
INSERT INTO indexWordList (_id, indexWord) VALUES (570071, '水');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (570071, 10);  -- 水
-- bucket 牽 [580151, 580678)
INSERT INTO indexWordList (_id, indexWord) VALUES (580151, '犬');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (580151, 4);  -- 犬
-- bucket 狭 [580678, 581234)
INSERT INTO indexWordList (_id, indexWord) VALUES (580678, '猫');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (580678, 2);  -- 猫
-- bucket 祟 [590018, 590531)
INSERT INTO indexWordList (_id, indexWord) VALUES (590018, '私');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (590018, 1);  -- 私
-- bucket 箴 [593439, 593949)
INSERT INTO indexWordList (_id, indexWord) VALUES (593439, '箸');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (593439, 29);  -- 箸
-- bucket 芳 [604386, 604919)
INSERT INTO indexWordList (_id, indexWord) VALUES (604386, '英語');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (604386, 31);  -- 英語
-- bucket 衆 [608074, 608594)
INSERT INTO indexWordList (_id, indexWord) VALUES (608074, '行きます');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (608074, 16);  -- 行く
INSERT INTO indexWordList (_id, indexWord) VALUES (608075, '行く');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (608075, 16);  -- 行く
-- bucket 該 [612883, 613500)
INSERT INTO indexWordList (_id, indexWord) VALUES (612883, '読みます');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (612883, 18);  -- 読む
INSERT INTO indexWordList (_id, indexWord) VALUES (612884, '読む');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (612884, 18);  -- 読む
-- bucket 雕 [628949, 629522)
INSERT INTO indexWordList (_id, indexWord) VALUES (628949, '雨');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (628949, 26);  -- 雨
-- bucket 颪 [632675, 633186)
INSERT INTO indexWordList (_id, indexWord) VALUES (632675, '食べた');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (632675, 19);  -- 食べる
INSERT INTO indexWordList (_id, indexWord) VALUES (632676, '食べます');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (632676, 19);  -- 食べる
INSERT INTO indexWordList (_id, indexWord) VALUES (632677, '食べる');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (632677, 19);  -- 食べる
-- bucket 飢 [633186, 633745)
INSERT INTO indexWordList (_id, indexWord) VALUES (633186, '飲みます');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (633186, 11);  -- 飲む
INSERT INTO indexWordList (_id, indexWord) VALUES (633187, '飲む');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (633187, 11);  -- 飲む
INSERT INTO indexWordList (_id, indexWord) VALUES (633188, '飴');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (633188, 27);  -- 飴
-- bucket 黔 [636705, 637235)
INSERT INTO indexWordList (_id, indexWord) VALUES (636705, '鼠');
INSERT INTO ref_indexWordList (indexWordList_id, wordList_id) VALUES (636705, 23);  -- 鼠

-- Example sentences; exampleList.explainOrder = 1-based sense number across all groups of the word
INSERT INTO sentenceList (_id, english, japanese) VALUES (1, 'I like cats.', '私は猫が好きです。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (1, 1, 1);  -- 私
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (2, 1, 1);  -- 猫
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (5, 1, 1);  -- 好き
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211339, 1, 1);  -- i
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211334, 1, 1);  -- like
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211325, 1, 1);  -- cat
INSERT INTO sentenceList (_id, english, japanese) VALUES (2, 'The dog drinks water.', '犬が水を飲みます。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (4, 2, 1);  -- 犬
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (10, 2, 1);  -- 水
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (11, 2, 1);  -- 飲む
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211326, 2, 1);  -- dog
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211330, 2, 1);  -- water
INSERT INTO sentenceList (_id, english, japanese) VALUES (3, 'The weather is good today.', '今日はいい天気です。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (12, 3, 1);  -- 今日
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (13, 3, 1);  -- いい
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (14, 3, 1);  -- 天気
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211336, 3, 1);  -- good
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211338, 3, 1);  -- today
INSERT INTO sentenceList (_id, english, japanese) VALUES (4, 'I go to Tokyo.', '私は東京に行きます。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (1, 4, 1);  -- 私
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (15, 4, 1);  -- 東京
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (16, 4, 1);  -- 行く
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211339, 4, 1);  -- i
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211328, 4, 1);  -- go
INSERT INTO sentenceList (_id, english, japanese) VALUES (5, 'I read a book.', '私は本を読みます。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (1, 5, 1);  -- 私
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (17, 5, 1);  -- 本
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (18, 5, 1);  -- 読む
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211339, 5, 1);  -- i
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211329, 5, 1);  -- book
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211335, 5, 1);  -- read
INSERT INTO sentenceList (_id, english, japanese) VALUES (6, 'I booked a room at the hotel.', 'ホテルの部屋を予約しました。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211329, 6, 2);  -- book
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211339, 6, 1);  -- i
INSERT INTO sentenceList (_id, english, japanese) VALUES (7, 'I eat breakfast every day.', '私は毎日朝ご飯を食べます。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (1, 7, 1);  -- 私
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (19, 7, 1);  -- 食べる
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211339, 7, 1);  -- i
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211327, 7, 1);  -- eat
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211337, 7, 1);  -- day
INSERT INTO sentenceList (_id, english, japanese) VALUES (8, 'The students go to school.', '学生たちは学校に行きます。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (21, 8, 1);  -- 学生
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (20, 8, 1);  -- 学校
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (16, 8, 1);  -- 行く
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211332, 8, 1);  -- student
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211331, 8, 1);  -- school
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211328, 8, 1);  -- go
INSERT INTO sentenceList (_id, english, japanese) VALUES (9, 'The teacher has a kitten.', '先生は子猫を飼っています。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (22, 9, 1);  -- 先生
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (3, 9, 1);  -- 子猫
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211333, 9, 1);  -- teacher
INSERT INTO sentenceList (_id, english, japanese) VALUES (10, 'Thank you, teacher.', '先生、ありがとうございます。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (24, 10, 1);  -- ありがとう
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (22, 10, 1);  -- 先生
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211333, 10, 1);  -- teacher
INSERT INTO sentenceList (_id, english, japanese) VALUES (11, 'The cat caught a mouse.', '猫が鼠を捕まえた。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (2, 11, 1);  -- 猫
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (23, 11, 1);  -- 鼠
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211325, 11, 1);  -- cat
INSERT INTO sentenceList (_id, english, japanese) VALUES (12, 'Please water the flowers.', '花に水をやってください。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (211330, 12, 2);  -- water
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (10, 12, 1);  -- 水
INSERT INTO sentenceList (_id, english, japanese) VALUES (13, 'Ice turns into water.', '氷は水になります。');
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (33, 13, 1);  -- 氷
INSERT INTO exampleList (wordList_id, sentenceList_id, explainOrder) VALUES (10, 13, 1);  -- 水

-- Related words: linkage_id is always a japWordList id
INSERT INTO relationList (wordList_id, linkage_id) VALUES (2, 3);  -- 猫 -> 子猫
INSERT INTO relationList (wordList_id, linkage_id) VALUES (2, 4);  -- 猫 -> 犬
INSERT INTO relationList (wordList_id, linkage_id) VALUES (2, 23);  -- 猫 -> 鼠
INSERT INTO relationList (wordList_id, linkage_id) VALUES (211325, 2);  -- cat -> 猫
INSERT INTO relationList (wordList_id, linkage_id) VALUES (211325, 3);  -- cat -> 子猫
INSERT INTO relationList (wordList_id, linkage_id) VALUES (211326, 4);  -- dog -> 犬
INSERT INTO relationList (wordList_id, linkage_id) VALUES (20, 21);  -- 学校 -> 学生
INSERT INTO relationList (wordList_id, linkage_id) VALUES (20, 22);  -- 学校 -> 先生
INSERT INTO relationList (wordList_id, linkage_id) VALUES (211331, 20);  -- school -> 学校
INSERT INTO relationList (wordList_id, linkage_id) VALUES (211331, 21);  -- school -> 学生
INSERT INTO relationList (wordList_id, linkage_id) VALUES (211331, 22);  -- school -> 先生
INSERT INTO relationList (wordList_id, linkage_id) VALUES (211331, 17);  -- school -> 本
INSERT INTO relationList (wordList_id, linkage_id) VALUES (10, 11);  -- 水 -> 飲む
INSERT INTO relationList (wordList_id, linkage_id) VALUES (10, 26);  -- 水 -> 雨
INSERT INTO relationList (wordList_id, linkage_id) VALUES (10, 32);  -- 水 -> お湯
INSERT INTO relationList (wordList_id, linkage_id) VALUES (10, 33);  -- 水 -> 氷

-- migrationList (old favourite id -> new id) is left empty in the sample.

COMMIT;
