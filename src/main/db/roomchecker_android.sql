-- Schema of the asset database src/main/assets/roomchecker_android.sqlite, which MainActivity.copyFile
-- copies on first login and DatabaseContext opens (read-write, never created by the app).
-- Make the binary from it: rm -f src/main/assets/roomchecker_android.sqlite &&
--   sqlite3 src/main/assets/roomchecker_android.sqlite < src/main/db/roomchecker_android.sql
-- ConditionType must stay the first table (dbQuery.isDataBaseExist); Item and Issue keep their
-- column order (ItemListFragment and QuickInspectFragment read them by position).

CREATE TABLE ConditionType (
    id        INTEGER,
    isOk      BOOL,
    name      VARCHAR,
    sequence  INTEGER
);

CREATE TABLE Room (
    id         INTEGER,
    roomTypeId INTEGER,
    sequence   INTEGER,
    name       VARCHAR,
    qrCodeUrl  VARCHAR
);

CREATE TABLE RoomType (
    id        INTEGER,
    isDefault BOOL,
    name      VARCHAR,
    sequence  INTEGER
);

CREATE TABLE Item (
    maximumScore     INTEGER,
    useForInspection BOOL,
    useForScoring    BOOL,
    categoryId       INTEGER,
    categoryName     VARCHAR,
    id               INTEGER,
    name             VARCHAR,
    sequence         INTEGER,
    roomTypeId       INTEGER
);

CREATE TABLE PriorityType (
    id        INTEGER,
    name      VARCHAR,
    sequence  INTEGER,
    isDefault BOOL
);

CREATE TABLE RoomStatusType (
    id          INTEGER,
    name        VARCHAR,
    readyStatus VARCHAR,
    sequence    INTEGER,
    clean       VARCHAR,
    dailyReset  VARCHAR
);

CREATE TABLE RoomTags (
    roomTag VARCHAR,
    roomId  INTEGER
);

CREATE TABLE Staff (
    id        INTEGER,
    firstName VARCHAR,
    lastName  VARCHAR
);

CREATE TABLE User (
    id          INTEGER,
    firstName   VARCHAR,
    lastName    VARCHAR,
    email       VARCHAR,
    password    VARCHAR,
    isLogin     VARCHAR,
    isStaffUser VARCHAR,
    companyId   INTEGER,
    locationId  INTEGER
);

CREATE TABLE Category (
    id           integer,
    categoryName VARCHAR,
    status       VARCHAR,
    sequence     integer
);

CREATE TABLE Location (
    id   integer,
    name VARCHAR
);

CREATE TABLE Issue (
    comments      VARCHAR,
    dateTime      DATETIME,
    fixedOn       DATETIME,
    id            INTEGER,
    tempId        VARCHAR,
    conditionId   INTEGER,
    priorityId    INTEGER,
    itemId        INTEGER,
    roomId        INTEGER,
    inspectedBy   VARCHAR,
    synched       BOOL,
    lastUpdatedOn DATETIME,
    fixedBy       VARCHAR
);

CREATE TABLE IssueImage (
    isDownloaded VARCHAR,
    sync         VARCHAR,
    dateTime     DATETIME,
    issueId      VARCHAR,
    name         VARCHAR,
    clickedBy    VARCHAR,
    tempId       VARCHAR,
    filePath     VARCHAR
);

CREATE TABLE RoomState (
    roomId               INTEGER,
    lastUpdatedOn        DATETIME,
    dateTime             DATETIME,
    dnd                  VARCHAR,
    occupied             VARCHAR,
    synched              VARCHAR,
    roomStatusId         INTEGER,
    assingedStaffId      INTEGER,
    updatedBy            VARCHAR,
    inspectionStatus     VARCHAR,
    allPass              VARCHAR,
    startTime            DATETIME,
    endTime              DATETIME,
    elapsedTime          INTEGER,
    imageId              INTEGER,
    imageUploadOn        DATETIME,
    imagePath            VARCHAR,
    image                BLOB,
    uploadStatus         VARCHAR,
    downloadStatus       CHAR DEFAULT 'N',
    tempId               VARCHAR,
    imageName            VARCHAR,
    imageFilePath        VARCHAR,
    inspectionFlag       VARCHAR,
    inspectionStatusDate DATETIME,
    inspectionEndTime    DATETIME,
    inspectionStartTime  DATETIME
);

CREATE TABLE ItemScoring (
    id            integer primary key autoincrement,
    companyId     integer,
    locationId    integer,
    roomId        integer,
    staffId       integer,
    itemId        integer,
    scoringDate   DATETIME,
    createdBy     VARCHAR,
    lastUpdatedBy VARCHAR,
    lastUpdatedOn DATETIME,
    score         integer,
    scoreChanged  integer,
    isSubmitted   integer,
    synched       BOOL
);

CREATE TABLE DeviseState (
    id INTEGER
);
