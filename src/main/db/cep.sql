-- cep.db: the prebuilt SQLite file the app copies from its assets (scripts/prepare-android.sh runs
-- sqlite3 on this file). Column names and types are read by database/CepDbDao.java; user_version 1 is
-- the version of its SQLiteOpenHelper. A few sample addresses.
PRAGMA user_version = 1;
BEGIN TRANSACTION;
CREATE TABLE cep_uf (cd_uf INTEGER, nm_uf TEXT);
INSERT INTO cep_uf VALUES
(1, 'AC'), (2, 'AL'), (3, 'AM'), (4, 'AP'), (5, 'BA'), (6, 'CE'), (7, 'DF'), (8, 'ES'), (9, 'GO'),
(10, 'MA'), (11, 'MG'), (12, 'MS'), (13, 'MT'), (14, 'PA'), (15, 'PB'), (16, 'PE'), (17, 'PI'), (18, 'PR'),
(19, 'RJ'), (20, 'RN'), (21, 'RO'), (22, 'RR'), (23, 'RS'), (24, 'SC'), (25, 'SE'), (26, 'SP'), (27, 'TO');

CREATE TABLE cep_tit (chave_tipo INTEGER, nome_tipo TEXT);
INSERT INTO cep_tit VALUES
(1, 'Avenida'),
(2, 'Rua'),
(3, 'Praça');

CREATE TABLE cep_loc (chave_loc INTEGER, nome_local TEXT, uf_local TEXT);
INSERT INTO cep_loc VALUES
(8793, 'São Paulo', 'SP'),
(7321, 'Campinas', 'SP'),
(5961, 'Porto Alegre', 'RS'),
(6012, 'Nova Petrópolis', 'RS');

CREATE TABLE cep_bai (chave_bai INTEGER, extenso_bai TEXT);
INSERT INTO cep_bai VALUES
(1001, 'Bela Vista'),
(1002, 'Sé'),
(1003, 'Centro'),
(1004, 'Centro Histórico'),
(1005, 'Moinhos de Vento');

CREATE TABLE cep_log (chave_log INTEGER, cep8_log TEXT, nome_log TEXT, comple_log TEXT, chvtipo_log INTEGER, chvlocal_log INTEGER, chvbai1_log INTEGER);
INSERT INTO cep_log VALUES
(100001, '01310100', 'Paulista', '- até 610 - lado par', 1, 8793, 1001),
(100002, '01001000', 'da Sé', NULL, 3, 8793, 1002),
(100003, '13010001', 'Barão de Jaguara', NULL, 2, 7321, 1003),
(100004, '90010000', 'dos Andradas', NULL, 2, 5961, 1004),
(100005, '90570020', 'Goethe', NULL, 2, 5961, 1005),
(100006, '95150000', NULL, NULL, NULL, 6012, NULL);
COMMIT;
