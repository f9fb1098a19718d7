-- supportDb.db: the prebuilt SQLite file the app copies from its assets (scripts/prepare-android.sh runs
-- sqlite3 on this file). Column names and types are read by database/SupportDbDao.java; user_version 1 is
-- the version of its SQLiteOpenHelper. All values are sample figures, not a price list.
PRAGMA user_version = 1;
BEGIN TRANSACTION;
CREATE TABLE version (db_version INTEGER);
INSERT INTO version VALUES
(5);

-- one row per ramo and group: 11 VG, 12 AP, 13 and 16 SERIT, 22 DIT; órgão 225 has the SERIT discount
CREATE TABLE profissoes (id_ramo_atividade INTEGER, nm_ramo_atividade TEXT, nr_grupo INTEGER, dv_aceita INTEGER, vl_capital_max REAL, vl_capital_min REAL, cd_orgao_classe INTEGER, nm_orgao_classe TEXT);
INSERT INTO profissoes VALUES
(1, 'ADMINISTRADOR', 11, 1, 2000000, 10000, 201, 'CRA'),
(1, 'ADMINISTRADOR', 12, 1, 1000000, 10000, 201, 'CRA'),
(1, 'ADMINISTRADOR', 13, 1, 30000, 10000, 201, 'CRA'),
(1, 'ADMINISTRADOR', 16, 1, 30000, 10000, 201, 'CRA'),
(1, 'ADMINISTRADOR', 22, 1, 30000, 10000, 201, 'CRA'),
(2, 'ADVOGADO', 11, 1, 2000000, 10000, 202, 'OAB'),
(2, 'ADVOGADO', 12, 1, 1000000, 10000, 202, 'OAB'),
(2, 'ADVOGADO', 13, 1, 30000, 10000, 202, 'OAB'),
(2, 'ADVOGADO', 16, 1, 30000, 10000, 202, 'OAB'),
(2, 'ADVOGADO', 22, 1, 30000, 10000, 202, 'OAB'),
(3, 'COMERCIANTE', 11, 1, 2000000, 10000, 0, NULL),
(3, 'COMERCIANTE', 12, 1, 1000000, 10000, 0, NULL),
(3, 'COMERCIANTE', 13, 1, 30000, 10000, 0, NULL),
(3, 'COMERCIANTE', 16, 1, 30000, 10000, 0, NULL),
(3, 'COMERCIANTE', 22, 1, 30000, 10000, 0, NULL),
(4, 'CONTADOR', 11, 1, 2000000, 10000, 203, 'CRC'),
(4, 'CONTADOR', 12, 1, 1000000, 10000, 203, 'CRC'),
(4, 'CONTADOR', 13, 1, 30000, 10000, 203, 'CRC'),
(4, 'CONTADOR', 16, 1, 30000, 10000, 203, 'CRC'),
(4, 'CONTADOR', 22, 1, 30000, 10000, 203, 'CRC'),
(5, 'DENTISTA', 11, 1, 2000000, 10000, 204, 'CRO'),
(5, 'DENTISTA', 12, 1, 1000000, 10000, 204, 'CRO'),
(5, 'DENTISTA', 13, 1, 30000, 10000, 204, 'CRO'),
(5, 'DENTISTA', 16, 1, 30000, 10000, 204, 'CRO'),
(5, 'DENTISTA', 22, 1, 30000, 10000, 204, 'CRO'),
(6, 'ENGENHEIRO', 11, 1, 2000000, 10000, 205, 'CREA'),
(6, 'ENGENHEIRO', 12, 1, 1000000, 10000, 205, 'CREA'),
(6, 'ENGENHEIRO', 13, 1, 30000, 10000, 205, 'CREA'),
(6, 'ENGENHEIRO', 16, 1, 30000, 10000, 205, 'CREA'),
(6, 'ENGENHEIRO', 22, 1, 30000, 10000, 205, 'CREA'),
(7, 'MÉDICO', 11, 1, 2000000, 10000, 225, 'CRM'),
(7, 'MÉDICO', 12, 1, 1000000, 10000, 225, 'CRM'),
(7, 'MÉDICO', 13, 1, 30000, 10000, 225, 'CRM'),
(7, 'MÉDICO', 16, 1, 30000, 10000, 225, 'CRM'),
(7, 'MÉDICO', 22, 1, 30000, 10000, 225, 'CRM'),
(8, 'MOTORISTA', 11, 1, 500000, 10000, 0, NULL),
(8, 'MOTORISTA', 12, 1, 300000, 10000, 0, NULL),
(8, 'MOTORISTA', 13, 1, 30000, 10000, 0, NULL),
(8, 'MOTORISTA', 16, 1, 30000, 10000, 0, NULL),
(8, 'MOTORISTA', 22, 1, 30000, 10000, 0, NULL),
(9, 'PROFESSOR', 11, 1, 2000000, 10000, 0, NULL),
(9, 'PROFESSOR', 12, 1, 1000000, 10000, 0, NULL),
(9, 'PROFESSOR', 13, 1, 30000, 10000, 0, NULL),
(9, 'PROFESSOR', 16, 1, 30000, 10000, 0, NULL),
(9, 'PROFESSOR', 22, 1, 30000, 10000, 0, NULL),
(10, 'PSICÓLOGO(A)', 11, 1, 2000000, 10000, 206, 'CRP'),
(10, 'PSICÓLOGO(A)', 12, 1, 1000000, 10000, 206, 'CRP'),
(10, 'PSICÓLOGO(A)', 13, 1, 30000, 10000, 206, 'CRP'),
(10, 'PSICÓLOGO(A)', 16, 1, 30000, 10000, 206, 'CRP'),
(10, 'PSICÓLOGO(A)', 22, 1, 30000, 10000, 206, 'CRP'),
(11, 'VIGILANTE', 11, 1, 300000, 10000, 0, NULL),
(11, 'VIGILANTE', 12, 0, 0, 10000, 0, NULL),
(11, 'VIGILANTE', 13, 1, 30000, 10000, 0, NULL),
(11, 'VIGILANTE', 16, 1, 30000, 10000, 0, NULL),
(11, 'VIGILANTE', 22, 0, 0, 10000, 0, NULL);

CREATE TABLE bancos (nr_banco TEXT, nm_banco TEXT);
INSERT INTO bancos VALUES
('001', '001 - Banco do Brasil'),
('033', '033 - Santander'),
('041', '041 - Banrisul'),
('047', '047 - Banese'),
('084', '084 - Uniprime'),
('090', '090 - Unicred'),
('237', '237 - Bradesco'),
('341', '341 - Itaú Unibanco'),
('399', '399 - HSBC'),
('748', '748 - Sicredi'),
('756', '756 - Sicoob');

CREATE TABLE comissoes (id_produto_tab_comissao INTEGER, nm_fator_comissao TEXT, tipo_pessoa TEXT, id_grp_tabela_comissao INTEGER, nm_grp_tabela_comissao TEXT, cd_tp_comissao TEXT, dv_ativo INTEGER, vl_fator REAL, percentual REAL);
INSERT INTO comissoes VALUES
(10, '381-A C', 'F', 1, 'Tabela Individual', 'C', 1, 1, 10),
(10, '381-A C', 'J', 1, 'Tabela Individual', 'C', 1, 1, 10),
(10, '381-C C', 'F', 1, 'Tabela Individual', 'C', 1, 1.25, 20),
(10, '381-C C', 'J', 1, 'Tabela Individual', 'C', 1, 1.25, 20);

CREATE TABLE periodicidade (cod_periodo INTEGER, periodicidade TEXT, calculo INTEGER);
INSERT INTO periodicidade VALUES
(1, 'Mensal', 1),
(3, 'Bimestral', 2),
(4, 'Trimestral', 3),
(5, 'Quadrimestral', 4),
(6, 'Semestral', 6),
(7, 'Anual', 12),
(9, 'Única', 1);

CREATE TABLE filiais (cd_filial INTEGER, nr_filial INTEGER, nm_filial TEXT, id_pessoa_responsavel INTEGER, nm_responsavel TEXT, dv_ativo INTEGER);
INSERT INTO filiais VALUES
(10, 1, 'PORTO ALEGRE', 501, 'CARLOS EDUARDO MACHADO', 1),
(20, 2, 'SÃO PAULO', 502, 'FERNANDA OLIVEIRA SANTOS', 1),
(30, 3, 'CAXIAS DO SUL', 503, 'RICARDO BERTOLINI', 0);

CREATE TABLE corretores (cd_corretor INTEGER, nm_pessoa TEXT, cd_tp_pessoa INTEGER, dv_ativo TEXT, cd_susepe TEXT, cpf_cnpj TEXT);
INSERT INTO corretores VALUES
(1234, 'MARCOS ANTÔNIO PEREIRA', 1, 'A', '100200300', '52601815906'),
(4321, 'ROBERTO LIMA CORRETORA DE SEGUROS LTDA', 2, 'A', '100200311', '18609139000100'),
(5678, 'JULIANA SOUZA AGENCIAMENTOS LTDA', 2, 'A', '100200322', '09960308000153'),
(9012, 'PAULO HENRIQUE ROCHA', 1, 'I', '100200333', '08301661305');

CREATE TABLE grupos (nr_grupo INTEGER, nm_grupo TEXT, id_sub INTEGER, nr_dia_vencimento INTEGER, cd_produto INTEGER, dv_matricula_loja INTEGER, cd_filial INTEGER, id_classe_sub_estipulante TEXT, ds_produto TEXT);
INSERT INTO grupos VALUES
(101, '101 - CLUBE DE SEGUROS UNIMED', 5101, 10, 381, 0, 10, 'CARNE', 'VG'),
(201, '201 - ASSOCIAÇÃO DOS SERVIDORES MUNICIPAIS', 5201, 5, 383, 0, 10, 'DF', 'VG'),
(202, '202 - COOPERATIVA DOS TRABALHADORES DA SAÚDE', 5202, 10, 383, 1, 20, 'DF', 'VG'),
(301, '301 - UNIMED MULHER CARNÊ', 5301, 10, 384, 0, 10, 'CARNE', 'MULHER'),
(302, '302 - UNIMED MULHER DESCONTO EM FOLHA', 5302, 5, 384, 1, 20, 'DF', 'MULHER'),
(401, '401 - VIDA PREMIÁVEL CARNÊ', 5401, 10, 385, 0, 10, 'CARNE', 'VP'),
(402, '402 - VIDA PREMIÁVEL DESCONTO EM FOLHA', 5402, 5, 385, 1, 20, 'DF', 'VP');

-- payment forms per product (dv_ficha_comp 0 = debit, form 25 shows its own name), then the cover ids of the VG products
CREATE TABLE produtos (cd_produto INTEGER, nm_produto_comercial TEXT, cd_forma_pagamento INTEGER, nm_forma_pagamento TEXT, nr_banco TEXT, dv_ficha_comp INTEGER, nm_reduzido TEXT, id_produto_cobertura TEXT);
INSERT INTO produtos VALUES
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, NULL, NULL),
(381, 'Clube de Seguros', 11, 'Débito em Conta - Banco do Brasil', '001', 0, NULL, NULL),
(381, 'Clube de Seguros', 12, 'Débito em Conta - Santander', '033', 0, NULL, NULL),
(381, 'Clube de Seguros', 13, 'Débito em Conta - Banrisul', '041', 0, NULL, NULL),
(381, 'Clube de Seguros', 14, 'Débito em Conta - Bradesco', '237', 0, NULL, NULL),
(381, 'Clube de Seguros', 15, 'Débito em Conta - Itaú Unibanco', '341', 0, NULL, NULL),
(381, 'Clube de Seguros', 16, 'Débito em Conta - Sicredi', '748', 0, NULL, NULL),
(381, 'Clube de Seguros', 17, 'Débito em Conta - Sicoob', '756', 0, NULL, NULL),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'RESIDENCIAL', '9201'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'MICROCOMPUTADOR', '9202'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'TORCEDOR', '9203'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'CORREDOR', '9204'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'SERIT-A-VG', '9311'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'SERIT-B-VG', '9312'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'SERIT-A-AP', '9313'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'SERIT-B-AP', '9314'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'DIT', '9320'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'GF-IND-1500', '9301001'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'GF-IND-2000', '9301002'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'GF-IND-2500', '9301003'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'GF-IND-3000', '9301004'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'GF-IND-5000', '9301005'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'GF-FAM-1500', '9301006'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'GF-FAM-2000', '9301007'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'GF-FAM-2500', '9301008'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'GF-FAM-3000', '9301009'),
(381, 'Clube de Seguros', 25, 'Boleto Bancário', '341', 1, 'GF-FAM-5000', '9301010'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, NULL, NULL),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'RESIDENCIAL', '9201'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'MICROCOMPUTADOR', '9202'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'TORCEDOR', '9203'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'CORREDOR', '9204'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'SERIT-A-VG', '9311'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'SERIT-B-VG', '9312'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'SERIT-A-AP', '9313'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'SERIT-B-AP', '9314'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'DIT', '9320'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'GF-IND-1500', '9301001'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'GF-IND-2000', '9301002'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'GF-IND-2500', '9301003'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'GF-IND-3000', '9301004'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'GF-IND-5000', '9301005'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'GF-FAM-1500', '9301006'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'GF-FAM-2000', '9301007'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'GF-FAM-2500', '9301008'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'GF-FAM-3000', '9301009'),
(383, 'Desconto em Folha', 21, 'ITAU - Ficha Compens', '341', 1, 'GF-FAM-5000', '9301010'),
(384, 'Unimed Mulher', 25, 'Boleto Bancário', '341', 1, NULL, NULL),
(384, 'Unimed Mulher', 11, 'Débito em Conta - Banco do Brasil', '001', 0, NULL, NULL),
(384, 'Unimed Mulher', 12, 'Débito em Conta - Santander', '033', 0, NULL, NULL),
(384, 'Unimed Mulher', 13, 'Débito em Conta - Banrisul', '041', 0, NULL, NULL),
(384, 'Unimed Mulher', 14, 'Débito em Conta - Bradesco', '237', 0, NULL, NULL),
(384, 'Unimed Mulher', 15, 'Débito em Conta - Itaú Unibanco', '341', 0, NULL, NULL),
(384, 'Unimed Mulher', 16, 'Débito em Conta - Sicredi', '748', 0, NULL, NULL),
(384, 'Unimed Mulher', 17, 'Débito em Conta - Sicoob', '756', 0, NULL, NULL),
(385, 'VG PREMIAVEL', 25, 'Boleto Bancário', '341', 1, NULL, NULL),
(385, 'VG PREMIAVEL', 11, 'Débito em Conta - Banco do Brasil', '001', 0, NULL, NULL),
(385, 'VG PREMIAVEL', 12, 'Débito em Conta - Santander', '033', 0, NULL, NULL),
(385, 'VG PREMIAVEL', 13, 'Débito em Conta - Banrisul', '041', 0, NULL, NULL),
(385, 'VG PREMIAVEL', 14, 'Débito em Conta - Bradesco', '237', 0, NULL, NULL),
(385, 'VG PREMIAVEL', 15, 'Débito em Conta - Itaú Unibanco', '341', 0, NULL, NULL),
(385, 'VG PREMIAVEL', 16, 'Débito em Conta - Sicredi', '748', 0, NULL, NULL),
(385, 'VG PREMIAVEL', 17, 'Débito em Conta - Sicoob', '756', 0, NULL, NULL);

-- cd_tp_comissao 1 agenciamento, 2 corretagem; cd_corretor/cd_agenciamento 0 = any
CREATE TABLE fatores_grupo (nr_grupo INTEGER, id_produto_tab_comissao INTEGER, cd_corretor INTEGER, cd_agenciamento INTEGER, cd_tp_comissao INTEGER);
INSERT INTO fatores_grupo VALUES
(101, 10, 0, 0, 1),
(101, 10, 0, 0, 2),
(201, 21, 0, 5678, 1),
(201, 21, 1234, 0, 2),
(202, 20, 0, 0, 1),
(202, 20, 0, 0, 2),
(301, 30, 0, 0, 1),
(301, 30, 0, 0, 2),
(302, 30, 0, 0, 1),
(302, 30, 0, 0, 2),
(401, 40, 0, 0, 1),
(401, 40, 0, 0, 2),
(402, 40, 0, 0, 1),
(402, 40, 0, 0, 2);

-- emission factors by commission table: 10 VG carnê, 20 and 21 VG DF, 30 Mulher, 40 Vida Premiável
CREATE TABLE fatores (id_produto_tab_comissao INTEGER, tpPessoa TEXT, percentAgenciamento REAL, percentCorretagem REAL, fatorCarne TEXT, fatorDF TEXT, fator REAL);
INSERT INTO fatores VALUES
(10, 'F', 0, 10, '381-A C', '381-A C', 1),
(10, 'F', 10, 10, '381-B C', '381-B C', 1.1),
(10, 'F', 10, 20, '381-C C', '381-C C', 1.25),
(10, 'J', 0, 10, '381-A C', '381-A C', 1),
(10, 'J', 10, 10, '381-B C', '381-B C', 1.1),
(10, 'J', 10, 20, '381-C C', '381-C C', 1.25),
(20, 'F', 0, 10, '383-A C', '383-A C', 1),
(20, 'F', 10, 10, '383-B C', '383-B C', 1.1),
(20, 'F', 10, 20, '383-C C', '383-C C', 1.25),
(20, 'J', 0, 10, '383-A C', '383-A C', 1),
(20, 'J', 10, 10, '383-B C', '383-B C', 1.1),
(20, 'J', 10, 20, '383-C C', '383-C C', 1.25),
(30, 'F', 0, 10, '384-A C', '384-A C', 1),
(30, 'F', 10, 10, '384-B C', '384-B C', 1.1),
(30, 'F', 10, 20, '384-C C', '384-C C', 1.25),
(30, 'J', 0, 10, '384-A C', '384-A C', 1),
(30, 'J', 10, 10, '384-B C', '384-B C', 1.1),
(30, 'J', 10, 20, '384-C C', '384-C C', 1.25),
(40, 'F', 0, 10, '385-A C', '385-A C', 1),
(40, 'F', 10, 10, '385-B C', '385-B C', 1.1),
(40, 'F', 10, 20, '385-C C', '385-C C', 1.25),
(40, 'J', 0, 10, '385-A C', '385-A C', 1),
(40, 'J', 10, 10, '385-B C', '385-B C', 1.1),
(40, 'J', 10, 20, '385-C C', '385-C C', 1.25),
(21, 'F', 5, 15, '383-E C', '383-E C', 1.15),
(21, 'J', 5, 15, '383-E C', '383-E C', 1.15);

-- simulation factors by product name and billing (Coletivo = Multi Vida and Global Vida)
CREATE TABLE fatores_simulacao (fator_id_comissao INTEGER, fator_nome TEXT, fator_pessoa TEXT, fator_grupo TEXT, fator_cobranca TEXT, fator_agc REAL, fator_crt REAL, fator_mult REAL);
INSERT INTO fatores_simulacao VALUES
(10, '381-A C', 'F', 'Clube de Seguros', 'CARNE', 0, 10, 1),
(10, '381-B C', 'F', 'Clube de Seguros', 'CARNE', 10, 10, 1.1),
(10, '381-C C', 'F', 'Clube de Seguros', 'CARNE', 10, 20, 1.25),
(10, '381-A C', 'J', 'Clube de Seguros', 'CARNE', 0, 10, 1),
(10, '381-B C', 'J', 'Clube de Seguros', 'CARNE', 10, 10, 1.1),
(10, '381-C C', 'J', 'Clube de Seguros', 'CARNE', 10, 20, 1.25),
(20, '383-A C', 'F', 'Desconto em Folha', 'DF', 0, 10, 1),
(20, '383-B C', 'F', 'Desconto em Folha', 'DF', 10, 10, 1.1),
(20, '383-C C', 'F', 'Desconto em Folha', 'DF', 10, 20, 1.25),
(20, '383-A C', 'J', 'Desconto em Folha', 'DF', 0, 10, 1),
(20, '383-B C', 'J', 'Desconto em Folha', 'DF', 10, 10, 1.1),
(20, '383-C C', 'J', 'Desconto em Folha', 'DF', 10, 20, 1.25),
(30, '384-A C', 'F', 'Unimed Mulher', 'CARNE', 0, 10, 1),
(30, '384-B C', 'F', 'Unimed Mulher', 'CARNE', 10, 10, 1.1),
(30, '384-C C', 'F', 'Unimed Mulher', 'CARNE', 10, 20, 1.25),
(30, '384-A C', 'J', 'Unimed Mulher', 'CARNE', 0, 10, 1),
(30, '384-B C', 'J', 'Unimed Mulher', 'CARNE', 10, 10, 1.1),
(30, '384-C C', 'J', 'Unimed Mulher', 'CARNE', 10, 20, 1.25),
(30, '384-A C', 'F', 'Unimed Mulher', 'DF', 0, 10, 1),
(30, '384-B C', 'F', 'Unimed Mulher', 'DF', 10, 10, 1.1),
(30, '384-C C', 'F', 'Unimed Mulher', 'DF', 10, 20, 1.25),
(30, '384-A C', 'J', 'Unimed Mulher', 'DF', 0, 10, 1),
(30, '384-B C', 'J', 'Unimed Mulher', 'DF', 10, 10, 1.1),
(30, '384-C C', 'J', 'Unimed Mulher', 'DF', 10, 20, 1.25),
(40, '385-A C', 'F', 'VG PREMIAVEL', 'CARNE', 0, 10, 1),
(40, '385-B C', 'F', 'VG PREMIAVEL', 'CARNE', 10, 10, 1.1),
(40, '385-C C', 'F', 'VG PREMIAVEL', 'CARNE', 10, 20, 1.25),
(40, '385-A C', 'J', 'VG PREMIAVEL', 'CARNE', 0, 10, 1),
(40, '385-B C', 'J', 'VG PREMIAVEL', 'CARNE', 10, 10, 1.1),
(40, '385-C C', 'J', 'VG PREMIAVEL', 'CARNE', 10, 20, 1.25),
(40, '385-A C', 'F', 'VG PREMIAVEL', 'DF', 0, 10, 1),
(40, '385-B C', 'F', 'VG PREMIAVEL', 'DF', 10, 10, 1.1),
(40, '385-C C', 'F', 'VG PREMIAVEL', 'DF', 10, 20, 1.25),
(40, '385-A C', 'J', 'VG PREMIAVEL', 'DF', 0, 10, 1),
(40, '385-B C', 'J', 'VG PREMIAVEL', 'DF', 10, 10, 1.1),
(40, '385-C C', 'J', 'VG PREMIAVEL', 'DF', 10, 20, 1.25),
(50, '150-A C', 'F', 'Coletivo', 'CARNE', 0, 10, 1),
(50, '150-B C', 'F', 'Coletivo', 'CARNE', 10, 10, 1.1),
(50, '150-C C', 'F', 'Coletivo', 'CARNE', 10, 20, 1.25),
(50, '150-A C', 'J', 'Coletivo', 'CARNE', 0, 10, 1),
(50, '150-B C', 'J', 'Coletivo', 'CARNE', 10, 10, 1.1),
(50, '150-C C', 'J', 'Coletivo', 'CARNE', 10, 20, 1.25),
(50, '150-A C', 'F', 'Coletivo', 'DF', 0, 10, 1),
(50, '150-B C', 'F', 'Coletivo', 'DF', 10, 10, 1.1),
(50, '150-C C', 'F', 'Coletivo', 'DF', 10, 20, 1.25),
(50, '150-A C', 'J', 'Coletivo', 'DF', 0, 10, 1),
(50, '150-B C', 'J', 'Coletivo', 'DF', 10, 10, 1.1),
(50, '150-C C', 'J', 'Coletivo', 'DF', 10, 20, 1.25);

-- annual rates per unit of capital; ages under 30 read 29 or 30
CREATE TABLE taxas_vg_idade_morte (idade INTEGER, taxa REAL);
INSERT INTO taxas_vg_idade_morte VALUES
(29, 0.001887), (30, 0.002), (31, 0.00212), (32, 0.002247), (33, 0.002382), (34, 0.002525),
(35, 0.002676), (36, 0.002837), (37, 0.003007), (38, 0.003188), (39, 0.003379), (40, 0.003582),
(41, 0.003797), (42, 0.004024), (43, 0.004266), (44, 0.004522), (45, 0.004793), (46, 0.005081),
(47, 0.005386), (48, 0.005709), (49, 0.006051), (50, 0.006414), (51, 0.006799), (52, 0.007207),
(53, 0.007639), (54, 0.008098), (55, 0.008584), (56, 0.009099), (57, 0.009645), (58, 0.010223),
(59, 0.010837), (60, 0.011487), (61, 0.012176), (62, 0.012907), (63, 0.013681), (64, 0.014502),
(65, 0.015372), (66, 0.016295), (67, 0.017272), (68, 0.018309), (69, 0.019407), (70, 0.020571),
(71, 0.021806), (72, 0.023114), (73, 0.024501), (74, 0.025971), (75, 0.027529), (76, 0.029181),
(77, 0.030932), (78, 0.032788), (79, 0.034755), (80, 0.03684);

CREATE TABLE taxas_vg_cobertura (cobertura TEXT, taxa REAL);
INSERT INTO taxas_vg_cobertura VALUES
('IEA', 0.0008),
('IPA', 0.0005),
('IPAM', 0.0006),
('IPDF', 0.3);

CREATE TABLE taxas_ap_cobertura (cobertura TEXT, taxa REAL);
INSERT INTO taxas_ap_cobertura VALUES
('MA', 0.0008),
('IPA', 0.0005),
('IPAM', 0.0006);

-- monthly rate on the insured income by age (30 to 65), module letter and billing
CREATE TABLE taxas_serit (idade INTEGER, nm_modulo TEXT, tipo_pagamento TEXT, min_capital REAL, max_capital REAL, taxa REAL);
INSERT INTO taxas_serit VALUES
(30, 'A', 'Carne', 0, 30000, 0.003), (30, 'A', 'DF', 0, 30000, 0.0027), (30, 'B', 'Carne', 0, 30000, 0.00375), (30, 'B', 'DF', 0, 30000, 0.003375),
(31, 'A', 'Carne', 0, 30000, 0.00309), (31, 'A', 'DF', 0, 30000, 0.002781), (31, 'B', 'Carne', 0, 30000, 0.003863), (31, 'B', 'DF', 0, 30000, 0.003476),
(32, 'A', 'Carne', 0, 30000, 0.003183), (32, 'A', 'DF', 0, 30000, 0.002864), (32, 'B', 'Carne', 0, 30000, 0.003978), (32, 'B', 'DF', 0, 30000, 0.003581),
(33, 'A', 'Carne', 0, 30000, 0.003278), (33, 'A', 'DF', 0, 30000, 0.00295), (33, 'B', 'Carne', 0, 30000, 0.004098), (33, 'B', 'DF', 0, 30000, 0.003688),
(34, 'A', 'Carne', 0, 30000, 0.003377), (34, 'A', 'DF', 0, 30000, 0.003039), (34, 'B', 'Carne', 0, 30000, 0.004221), (34, 'B', 'DF', 0, 30000, 0.003799),
(35, 'A', 'Carne', 0, 30000, 0.003478), (35, 'A', 'DF', 0, 30000, 0.00313), (35, 'B', 'Carne', 0, 30000, 0.004347), (35, 'B', 'DF', 0, 30000, 0.003913),
(36, 'A', 'Carne', 0, 30000, 0.003582), (36, 'A', 'DF', 0, 30000, 0.003224), (36, 'B', 'Carne', 0, 30000, 0.004478), (36, 'B', 'DF', 0, 30000, 0.00403),
(37, 'A', 'Carne', 0, 30000, 0.00369), (37, 'A', 'DF', 0, 30000, 0.003321), (37, 'B', 'Carne', 0, 30000, 0.004612), (37, 'B', 'DF', 0, 30000, 0.004151),
(38, 'A', 'Carne', 0, 30000, 0.0038), (38, 'A', 'DF', 0, 30000, 0.00342), (38, 'B', 'Carne', 0, 30000, 0.00475), (38, 'B', 'DF', 0, 30000, 0.004275),
(39, 'A', 'Carne', 0, 30000, 0.003914), (39, 'A', 'DF', 0, 30000, 0.003523), (39, 'B', 'Carne', 0, 30000, 0.004893), (39, 'B', 'DF', 0, 30000, 0.004404),
(40, 'A', 'Carne', 0, 30000, 0.004032), (40, 'A', 'DF', 0, 30000, 0.003629), (40, 'B', 'Carne', 0, 30000, 0.00504), (40, 'B', 'DF', 0, 30000, 0.004536),
(41, 'A', 'Carne', 0, 30000, 0.004153), (41, 'A', 'DF', 0, 30000, 0.003737), (41, 'B', 'Carne', 0, 30000, 0.005191), (41, 'B', 'DF', 0, 30000, 0.004672),
(42, 'A', 'Carne', 0, 30000, 0.004277), (42, 'A', 'DF', 0, 30000, 0.00385), (42, 'B', 'Carne', 0, 30000, 0.005347), (42, 'B', 'DF', 0, 30000, 0.004812),
(43, 'A', 'Carne', 0, 30000, 0.004406), (43, 'A', 'DF', 0, 30000, 0.003965), (43, 'B', 'Carne', 0, 30000, 0.005507), (43, 'B', 'DF', 0, 30000, 0.004956),
(44, 'A', 'Carne', 0, 30000, 0.004538), (44, 'A', 'DF', 0, 30000, 0.004084), (44, 'B', 'Carne', 0, 30000, 0.005672), (44, 'B', 'DF', 0, 30000, 0.005105),
(45, 'A', 'Carne', 0, 30000, 0.004674), (45, 'A', 'DF', 0, 30000, 0.004207), (45, 'B', 'Carne', 0, 30000, 0.005842), (45, 'B', 'DF', 0, 30000, 0.005258),
(46, 'A', 'Carne', 0, 30000, 0.004814), (46, 'A', 'DF', 0, 30000, 0.004333), (46, 'B', 'Carne', 0, 30000, 0.006018), (46, 'B', 'DF', 0, 30000, 0.005416),
(47, 'A', 'Carne', 0, 30000, 0.004959), (47, 'A', 'DF', 0, 30000, 0.004463), (47, 'B', 'Carne', 0, 30000, 0.006198), (47, 'B', 'DF', 0, 30000, 0.005578),
(48, 'A', 'Carne', 0, 30000, 0.005107), (48, 'A', 'DF', 0, 30000, 0.004597), (48, 'B', 'Carne', 0, 30000, 0.006384), (48, 'B', 'DF', 0, 30000, 0.005746),
(49, 'A', 'Carne', 0, 30000, 0.005261), (49, 'A', 'DF', 0, 30000, 0.004734), (49, 'B', 'Carne', 0, 30000, 0.006576), (49, 'B', 'DF', 0, 30000, 0.005918),
(50, 'A', 'Carne', 0, 30000, 0.005418), (50, 'A', 'DF', 0, 30000, 0.004877), (50, 'B', 'Carne', 0, 30000, 0.006773), (50, 'B', 'DF', 0, 30000, 0.006096),
(51, 'A', 'Carne', 0, 30000, 0.005581), (51, 'A', 'DF', 0, 30000, 0.005023), (51, 'B', 'Carne', 0, 30000, 0.006976), (51, 'B', 'DF', 0, 30000, 0.006278),
(52, 'A', 'Carne', 0, 30000, 0.005748), (52, 'A', 'DF', 0, 30000, 0.005173), (52, 'B', 'Carne', 0, 30000, 0.007185), (52, 'B', 'DF', 0, 30000, 0.006467),
(53, 'A', 'Carne', 0, 30000, 0.005921), (53, 'A', 'DF', 0, 30000, 0.005329), (53, 'B', 'Carne', 0, 30000, 0.007401), (53, 'B', 'DF', 0, 30000, 0.006661),
(54, 'A', 'Carne', 0, 30000, 0.006098), (54, 'A', 'DF', 0, 30000, 0.005489), (54, 'B', 'Carne', 0, 30000, 0.007623), (54, 'B', 'DF', 0, 30000, 0.006861),
(55, 'A', 'Carne', 0, 30000, 0.006281), (55, 'A', 'DF', 0, 30000, 0.005653), (55, 'B', 'Carne', 0, 30000, 0.007852), (55, 'B', 'DF', 0, 30000, 0.007067),
(56, 'A', 'Carne', 0, 30000, 0.00647), (56, 'A', 'DF', 0, 30000, 0.005823), (56, 'B', 'Carne', 0, 30000, 0.008087), (56, 'B', 'DF', 0, 30000, 0.007278),
(57, 'A', 'Carne', 0, 30000, 0.006664), (57, 'A', 'DF', 0, 30000, 0.005997), (57, 'B', 'Carne', 0, 30000, 0.00833), (57, 'B', 'DF', 0, 30000, 0.007497),
(58, 'A', 'Carne', 0, 30000, 0.006864), (58, 'A', 'DF', 0, 30000, 0.006177), (58, 'B', 'Carne', 0, 30000, 0.00858), (58, 'B', 'DF', 0, 30000, 0.007722),
(59, 'A', 'Carne', 0, 30000, 0.00707), (59, 'A', 'DF', 0, 30000, 0.006363), (59, 'B', 'Carne', 0, 30000, 0.008837), (59, 'B', 'DF', 0, 30000, 0.007953),
(60, 'A', 'Carne', 0, 30000, 0.007282), (60, 'A', 'DF', 0, 30000, 0.006554), (60, 'B', 'Carne', 0, 30000, 0.009102), (60, 'B', 'DF', 0, 30000, 0.008192),
(61, 'A', 'Carne', 0, 30000, 0.0075), (61, 'A', 'DF', 0, 30000, 0.00675), (61, 'B', 'Carne', 0, 30000, 0.009375), (61, 'B', 'DF', 0, 30000, 0.008438),
(62, 'A', 'Carne', 0, 30000, 0.007725), (62, 'A', 'DF', 0, 30000, 0.006953), (62, 'B', 'Carne', 0, 30000, 0.009657), (62, 'B', 'DF', 0, 30000, 0.008691),
(63, 'A', 'Carne', 0, 30000, 0.007957), (63, 'A', 'DF', 0, 30000, 0.007161), (63, 'B', 'Carne', 0, 30000, 0.009946), (63, 'B', 'DF', 0, 30000, 0.008952),
(64, 'A', 'Carne', 0, 30000, 0.008196), (64, 'A', 'DF', 0, 30000, 0.007376), (64, 'B', 'Carne', 0, 30000, 0.010245), (64, 'B', 'DF', 0, 30000, 0.00922),
(65, 'A', 'Carne', 0, 30000, 0.008442), (65, 'A', 'DF', 0, 30000, 0.007597), (65, 'B', 'Carne', 0, 30000, 0.010552), (65, 'B', 'DF', 0, 30000, 0.009497);

CREATE TABLE taxas_mulher_idade_morte (idade INTEGER, taxa REAL);
INSERT INTO taxas_mulher_idade_morte VALUES
(30, 0.0016), (31, 0.001696), (32, 0.001798), (33, 0.001906), (34, 0.00202), (35, 0.002141),
(36, 0.00227), (37, 0.002406), (38, 0.00255), (39, 0.002703), (40, 0.002865), (41, 0.003037),
(42, 0.00322), (43, 0.003413), (44, 0.003617), (45, 0.003834), (46, 0.004065), (47, 0.004308),
(48, 0.004567), (49, 0.004841), (50, 0.005131), (51, 0.005439), (52, 0.005766), (53, 0.006112),
(54, 0.006478), (55, 0.006867), (56, 0.007279), (57, 0.007716), (58, 0.008179), (59, 0.008669),
(60, 0.00919), (61, 0.009741), (62, 0.010325), (63, 0.010945), (64, 0.011602), (65, 0.012298),
(66, 0.013036), (67, 0.013818), (68, 0.014647), (69, 0.015526), (70, 0.016457), (71, 0.017445),
(72, 0.018491), (73, 0.019601), (74, 0.020777), (75, 0.022023), (76, 0.023345), (77, 0.024745),
(78, 0.02623), (79, 0.027804), (80, 0.029472);

CREATE TABLE taxas_mulher_idc (idade INTEGER, taxa REAL);
INSERT INTO taxas_mulher_idc VALUES
(30, 0.0012), (31, 0.001272), (32, 0.001348), (33, 0.001429), (34, 0.001515), (35, 0.001606),
(36, 0.001702), (37, 0.001804), (38, 0.001913), (39, 0.002027), (40, 0.002149), (41, 0.002278),
(42, 0.002415), (43, 0.00256), (44, 0.002713), (45, 0.002876), (46, 0.003048), (47, 0.003231),
(48, 0.003425), (49, 0.003631), (50, 0.003849), (51, 0.004079), (52, 0.004324), (53, 0.004584),
(54, 0.004859), (55, 0.00515), (56, 0.005459), (57, 0.005787), (58, 0.006134), (59, 0.006502),
(60, 0.006892), (61, 0.007306), (62, 0.007744), (63, 0.008209), (64, 0.008701), (65, 0.009223),
(66, 0.009777), (67, 0.010363), (68, 0.010985), (69, 0.011644), (70, 0.012343), (71, 0.013083),
(72, 0.013868), (73, 0.014701), (74, 0.015583), (75, 0.016518), (76, 0.017509), (77, 0.018559),
(78, 0.019673), (79, 0.020853), (80, 0.022104);

CREATE TABLE taxas_mulher_cobertura (cobertura TEXT, taxa REAL);
INSERT INTO taxas_mulher_cobertura VALUES
('IPA', 0.0005);

-- monthly premium and, per product, the short name that produtos.nm_reduzido matches
CREATE TABLE premios_assistencias_vida_premiavel (assistencia TEXT, premio_mensal REAL, mulher TEXT, vida_premiavel TEXT, vgserit_df TEXT, vgserit_carne TEXT);
INSERT INTO premios_assistencias_vida_premiavel VALUES
('Unimed Assistência Residencial', 4.9, 'RESIDENCIAL', 'RESIDENCIAL', 'RESIDENCIAL', 'RESIDENCIAL'),
('Unimed Assistência Microcomputador', 3.9, 'MICROCOMPUTADOR', 'MICROCOMPUTADOR', 'MICROCOMPUTADOR', 'MICROCOMPUTADOR'),
('Unimed Assistência ao Torcedor', 2.5, NULL, NULL, 'TORCEDOR', 'TORCEDOR'),
('Unimed Assistência ao Corredor', 2.5, NULL, NULL, 'CORREDOR', 'CORREDOR'),
('Unimed SERIT Módulo A - VG', 0, NULL, NULL, 'SERIT-A-VG', 'SERIT-A-VG'),
('Unimed SERIT Módulo B - VG', 0, NULL, NULL, 'SERIT-B-VG', 'SERIT-B-VG'),
('Unimed SERIT Módulo A - AP', 0, NULL, NULL, 'SERIT-A-AP', 'SERIT-A-AP'),
('Unimed SERIT Módulo B - AP', 0, NULL, NULL, 'SERIT-B-AP', 'SERIT-B-AP'),
('Unimed DIT', 0, NULL, NULL, 'DIT', 'DIT');

-- funeral options of R.array.assist_funeral; taxa per thousand a year
CREATE TABLE premios_garantia_funeral_vida_premiavel (assistencia TEXT, premio_mensal REAL, nm_reduzido TEXT, importancia_segurada REAL, taxa REAL);
INSERT INTO premios_garantia_funeral_vida_premiavel VALUES
('Individual - R$ 1.500,00', 1.54, 'GF-IND-1500', 1500, 6),
('Individual - R$ 2.000,00', 2.05, 'GF-IND-2000', 2000, 6),
('Individual - R$ 2.500,00', 2.56, 'GF-IND-2500', 2500, 6),
('Individual - R$ 3.000,00', 3.07, 'GF-IND-3000', 3000, 6),
('Individual - R$ 5.000,00', 5.12, 'GF-IND-5000', 5000, 6),
('Familiar - R$ 1.500,00', 3.59, 'GF-FAM-1500', 1500, 14),
('Familiar - R$ 2.000,00', 4.78, 'GF-FAM-2000', 2000, 14),
('Familiar - R$ 2.500,00', 5.98, 'GF-FAM-2500', 2500, 14),
('Familiar - R$ 3.000,00', 7.17, 'GF-FAM-3000', 3000, 14),
('Familiar - R$ 5.000,00', 11.95, 'GF-FAM-5000', 5000, 14);

CREATE TABLE premios_assistencias_multi_vida (assistencia TEXT, premio_mensal REAL);
INSERT INTO premios_assistencias_multi_vida VALUES
('Unimed Assistência Corporate', 120),
('Unimed Assistência Microcomputador', 3.9),
('Unimed Assistência Residencial', 4.9);

CREATE TABLE premios_garantia_funeral_multi_vida (assistencia TEXT, premio_mensal REAL);
INSERT INTO premios_garantia_funeral_multi_vida VALUES
('Individual - R$ 1.500,00', 0.75),
('Individual - R$ 2.000,00', 1),
('Individual - R$ 2.500,00', 1.25),
('Individual - R$ 3.000,00', 1.5),
('Individual - R$ 5.000,00', 2.5),
('Familiar - R$ 1.500,00', 1.8),
('Familiar - R$ 2.000,00', 2.4),
('Familiar - R$ 2.500,00', 3),
('Familiar - R$ 3.000,00', 3.6),
('Familiar - R$ 5.000,00', 6);

CREATE TABLE premios_garantia_funeral_global_vida (assistencia TEXT, premio_mensal REAL);
INSERT INTO premios_garantia_funeral_global_vida VALUES
('Individual - R$ 1.500,00', 0.83),
('Individual - R$ 2.000,00', 1.1),
('Individual - R$ 2.500,00', 1.38),
('Individual - R$ 3.000,00', 1.65),
('Individual - R$ 5.000,00', 2.75);

CREATE TABLE premios_cesta_basica (produto TEXT, capital INTEGER, qtd INTEGER, premio REAL);
INSERT INTO premios_cesta_basica VALUES
('GLOBAL', 100, 3, 1.32), ('GLOBAL', 100, 6, 2.64), ('GLOBAL', 100, 9, 3.96), ('GLOBAL', 100, 12, 5.28),
('GLOBAL', 150, 3, 1.98), ('GLOBAL', 150, 6, 3.96), ('GLOBAL', 150, 9, 5.94), ('GLOBAL', 150, 12, 7.92),
('GLOBAL', 200, 3, 2.64), ('GLOBAL', 200, 6, 5.28), ('GLOBAL', 200, 9, 7.92), ('GLOBAL', 200, 12, 10.56),
('GLOBAL', 250, 3, 3.3), ('GLOBAL', 250, 6, 6.6), ('GLOBAL', 250, 9, 9.9), ('GLOBAL', 250, 12, 13.2),
('GLOBAL', 300, 3, 3.96), ('GLOBAL', 300, 6, 7.92), ('GLOBAL', 300, 9, 11.88), ('GLOBAL', 300, 12, 15.84),
('MULTI', 100, 3, 1.2), ('MULTI', 100, 6, 2.4), ('MULTI', 100, 9, 3.6), ('MULTI', 100, 12, 4.8),
('MULTI', 150, 3, 1.8), ('MULTI', 150, 6, 3.6), ('MULTI', 150, 9, 5.4), ('MULTI', 150, 12, 7.2),
('MULTI', 200, 3, 2.4), ('MULTI', 200, 6, 4.8), ('MULTI', 200, 9, 7.2), ('MULTI', 200, 12, 9.6),
('MULTI', 250, 3, 3), ('MULTI', 250, 6, 6), ('MULTI', 250, 9, 9), ('MULTI', 250, 12, 12),
('MULTI', 300, 3, 3.6), ('MULTI', 300, 6, 7.2), ('MULTI', 300, 9, 10.8), ('MULTI', 300, 12, 14.4);

CREATE TABLE atividades (cnae TEXT, atividade TEXT, aceitacao TEXT, globalvida TEXT, multivida TEXT);
INSERT INTO atividades VALUES
('62.01-5-01', 'Desenvolvimento de programas de computador sob encomenda', 'Aceito', 'SIM', 'SIM'),
('47.11-3-02', 'Comércio varejista de mercadorias em geral - supermercados', 'Aceito', 'SIM', 'SIM'),
('69.20-6-01', 'Atividades de contabilidade', 'Aceito', 'SIM', 'SIM'),
('86.30-5-04', 'Atividade odontológica', 'Aceito', 'SIM', 'SIM'),
('56.11-2-01', 'Restaurantes e similares', 'Aceito', 'SIM', 'SIM'),
('41.20-4-00', 'Construção de edifícios', 'Agravar em 20%', 'SIM', 'SIM'),
('49.30-2-02', 'Transporte rodoviário de carga intermunicipal', 'Agravar em 20%', 'NÃO', 'SIM'),
('80.11-1-01', 'Atividades de vigilância e segurança privada', 'Recusado', 'NÃO', 'NÃO');

CREATE TABLE ramo_atividades (ramo TEXT, agravo REAL);
INSERT INTO ramo_atividades VALUES
('Agropecuária', 1.15),
('Comércio', 1),
('Construção Civil', 1.3),
('Indústria', 1.1),
('Serviços', 1),
('Transporte', 1.25);

CREATE TABLE feriados (dt_feriado TEXT);
INSERT INTO feriados VALUES
('2025-01-01'), ('2025-04-18'), ('2025-04-21'), ('2025-05-01'), ('2025-09-07'),
('2025-10-12'), ('2025-11-02'), ('2025-11-15'), ('2025-11-20'), ('2025-12-25'),
('2026-01-01'), ('2026-04-03'), ('2026-04-21'), ('2026-05-01'), ('2026-09-07'),
('2026-10-12'), ('2026-11-02'), ('2026-11-15'), ('2026-11-20'), ('2026-12-25'),
('2027-01-01'), ('2027-03-26'), ('2027-04-21'), ('2027-05-01'), ('2027-09-07'),
('2027-10-12'), ('2027-11-02'), ('2027-11-15'), ('2027-11-20'), ('2027-12-25'),
('2028-01-01'), ('2028-04-14'), ('2028-04-21'), ('2028-05-01'), ('2028-09-07'),
('2028-10-12'), ('2028-11-02'), ('2028-11-15'), ('2028-11-20'), ('2028-12-25');

-- health questions of the VG products; 9.00 before its 9.xx
CREATE TABLE dps (Cd_produto TEXT, id_questao TEXT, nr_questao TEXT, ds_questao TEXT, dv_exige_resposta_se_positivo TEXT, dv_exige_resposta_se_negativo TEXT);
INSERT INTO dps VALUES
('381', '6601', '1.00', 'Está em tratamento médico ou faz uso regular de medicamentos?', 'S', 'N'),
('381', '6602', '2.00', 'Esteve internado ou foi submetido a cirurgia nos últimos cinco anos?', 'S', 'N'),
('381', '6603', '3.00', 'Possui alguma deficiência física, visual ou auditiva?', 'S', 'N'),
('381', '6604', '4.00', 'Está afastado do trabalho ou aposentado por invalidez?', 'S', 'N'),
('381', '6605', '5.00', 'Pratica esportes ou atividades de risco?', 'S', 'N'),
('381', '6606', '6.00', 'Foi recusado em outro seguro de pessoas?', 'S', 'N'),
('381', '6607', '7.00', 'Está grávida? Informe gestações, partos e abortos.', 'S', 'N'),
('381', '6608', '8.00', 'Há outras informações sobre sua saúde que devam ser declaradas?', 'S', 'N'),
('381', '6609', '9.00', 'Teve ou tem alguma das doenças abaixo? Hipertensão arterial.', 'N', 'N'),
('381', '6610', '9.01', 'Doenças cardíacas ou circulatórias', 'S', 'N'),
('381', '6611', '9.02', 'Doenças respiratórias', 'S', 'N'),
('381', '6612', '9.03', 'Diabetes', 'S', 'N'),
('381', '6613', '9.04', 'Câncer ou tumores', 'S', 'N'),
('381', '6614', '9.05', 'AIDS ou portador do vírus HIV', 'S', 'N'),
('381', '6615', '9.06', 'Outras doenças graves', 'S', 'N'),
('381', '6616', '9.07', 'Fez cateterismo?', 'S', 'N'),
('381', '6617', '9.08', 'Fez tomografia?', 'S', 'N'),
('381', '6618', '9.09', 'Fez ressonância magnética?', 'S', 'N'),
('381', '6619', '9.10', 'É fumante?', 'N', 'N'),
('381', '6620', '9.11', 'Não é fumante?', 'N', 'N'),
('381', '6621', '9.12', 'Doenças osteomusculares ou da coluna', 'S', 'N'),
('381', '6622', '10.01', 'Peso (kg)', 'N', 'N'),
('381', '6623', '10.02', 'Altura (m)', 'N', 'N'),
('383', '6631', '1.00', 'Está em tratamento médico ou faz uso regular de medicamentos?', 'S', 'N'),
('383', '6632', '2.00', 'Esteve internado ou foi submetido a cirurgia nos últimos cinco anos?', 'S', 'N'),
('383', '6633', '3.00', 'Possui alguma deficiência física, visual ou auditiva?', 'S', 'N'),
('383', '6634', '4.00', 'Está afastado do trabalho ou aposentado por invalidez?', 'S', 'N'),
('383', '6635', '5.00', 'Pratica esportes ou atividades de risco?', 'S', 'N'),
('383', '6636', '6.00', 'Foi recusado em outro seguro de pessoas?', 'S', 'N'),
('383', '6637', '7.00', 'Está grávida? Informe gestações, partos e abortos.', 'S', 'N'),
('383', '6638', '8.00', 'Há outras informações sobre sua saúde que devam ser declaradas?', 'S', 'N'),
('383', '6639', '9.00', 'Teve ou tem alguma das doenças abaixo? Hipertensão arterial.', 'N', 'N'),
('383', '6640', '9.01', 'Doenças cardíacas ou circulatórias', 'S', 'N'),
('383', '6641', '9.02', 'Doenças respiratórias', 'S', 'N'),
('383', '6642', '9.03', 'Diabetes', 'S', 'N'),
('383', '6643', '9.04', 'Câncer ou tumores', 'S', 'N'),
('383', '6644', '9.05', 'AIDS ou portador do vírus HIV', 'S', 'N'),
('383', '6645', '9.06', 'Outras doenças graves', 'S', 'N'),
('383', '6646', '9.07', 'Fez cateterismo?', 'S', 'N'),
('383', '6647', '9.08', 'Fez tomografia?', 'S', 'N'),
('383', '6648', '9.09', 'Fez ressonância magnética?', 'S', 'N'),
('383', '6649', '9.10', 'É fumante?', 'N', 'N'),
('383', '6650', '9.11', 'Não é fumante?', 'N', 'N'),
('383', '6651', '9.12', 'Doenças osteomusculares ou da coluna', 'S', 'N'),
('383', '6652', '10.01', 'Peso (kg)', 'N', 'N'),
('383', '6653', '10.02', 'Altura (m)', 'N', 'N');

CREATE TABLE simul_prev_hipotese_rentabilidade (vl_juros_anual REAL, nm_hipotese TEXT);
INSERT INTO simul_prev_hipotese_rentabilidade VALUES
(4, 'Conservadora - 4% a.a.'),
(6, 'Moderada - 6% a.a.'),
(8, 'Arrojada - 8% a.a.');

CREATE TABLE prev_tabua_at_duzentos_male (id INTEGER, meses INTEGER, lx REAL, nNx REAL, dDx REAL, qx REAL);
INSERT INTO prev_tabua_at_duzentos_male VALUES
(1, 0, 1000000, 0, 0, 0);

CREATE TABLE prev_tabua_at_duzentos_female (id INTEGER, meses INTEGER, lx REAL, nNx REAL, dDx REAL, qx REAL);
INSERT INTO prev_tabua_at_duzentos_female VALUES
(1, 0, 1000000, 0, 0, 0);

CREATE TABLE tabua_fatores (name TEXT, meses INTEGER, dDx REAL, nNx REAL);

CREATE TABLE tabua_juros (name TEXT, idade INTEGER, tarifa REAL);
COMMIT;
