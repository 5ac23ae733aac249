CREATE TABLE IF NOT EXISTS st_saleforecast_list (
    saleforecastListId serial PRIMARY KEY,
    saleforecastCode varchar,
    goodsClass varchar,
    saleforecastListMoney numeric(18, 2),
    channelCode varchar,
    dataState integer NOT NULL DEFAULT 0,
    tenantCode varchar
);
CREATE TABLE IF NOT EXISTS st_saleforecast (
    saleforecastId serial PRIMARY KEY,
    saleforecastCode varchar,
    companyCode varchar,
    goodsClass varchar,
    saleforecastMoney numeric(18, 2),
    tenantCode varchar
);
CREATE TABLE IF NOT EXISTS org_employee (
    employeeId serial PRIMARY KEY,
    employeeCode varchar,
    userCode varchar,
    tenantCode varchar
);
CREATE TABLE IF NOT EXISTS ct_custrel (
    custrelId serial PRIMARY KEY,
    userinfoCode varchar,
    departCode varchar,
    employeeCode varchar,
    tenantCode varchar
);
