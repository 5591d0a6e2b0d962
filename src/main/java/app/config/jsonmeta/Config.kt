package app.config.jsonmeta

/** The banner config: the list of config items as the server sends them. */
class Config : ArrayList<JsonMetaItem>()
