-- Tables a handheld keeps for its own replication state; sent in the GetSchema script only.

CREATE TABLE IF NOT EXISTS repDatabaseConfig (nv_DatabaseName TEXT PRIMARY KEY, nv_Version TEXT, int_DeviceDatabaseId INTEGER);

CREATE TABLE IF NOT EXISTS repLocalTableVersions (TableName TEXT PRIMARY KEY, Version TEXT, UpdateTimeStamp INTEGER DEFAULT 0, DeleteTimeStamp INTEGER DEFAULT 0, TimeStampName TEXT DEFAULT 'TimeStamp', FilterID INTEGER DEFAULT 0);

CREATE TABLE IF NOT EXISTS repServerTableVersions (TableName TEXT PRIMARY KEY, UpdateTimeStamp INTEGER DEFAULT 0, DeleteTimeStamp INTEGER DEFAULT 0, FilterID INTEGER DEFAULT 0);

CREATE TABLE IF NOT EXISTS repFilesForUploadList (int_FileID INTEGER PRIMARY KEY AUTOINCREMENT, nv_FileName TEXT, nv_FileSourcePath TEXT, nv_TargetDatabase TEXT, nv_TargetTable TEXT, nv_TargetPath TEXT, nv_ReferenceNumber TEXT, nv_ReferenceType TEXT, ChangeState TEXT DEFAULT 'N', TimeStamp TEXT);

CREATE TABLE IF NOT EXISTS PrimaryKeys (TableName TEXT PRIMARY KEY, LastKey INTEGER, UpperLimit INTEGER);


CREATE TABLE IF NOT EXISTS SelfiePhoto (PhotoID INTEGER PRIMARY KEY AUTOINCREMENT, PersonID INTEGER, Photo BLOB, DateModified TEXT, ChangeState TEXT, TimeStamp TEXT);
