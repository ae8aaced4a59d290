namespace java com.galveza.SDK.inter

service IUserServer {
	string encodePassword(1: string password, 2: string userId)
	string getToken()
	string login(1: string loginUserId, 2: string password, 3: string token, 4: string clientIp)
}

service IDecodeAndEncodeServer {
	string decode3DES(1: string text, 2: string iv, 3: string keyValue)
	string encode3DES(1: string text, 2: string iv, 3: string keyValue)
	string encodeMD5(1: string text)
}

service ISqlServer {
	string sqlQuery(1: string key, 2: string sql)
	string sqlAdd(1: string key, 2: string sql)
}

service IApplicationCacheServer {}

service IGenerateTableIdServer {}

service IRunTimeTableServer {}

service ISDKSessionCacheServer {}
