/*
 * Fetches a JSON array of JsonMetaItem from the given URL over HTTP, decodes it with
 * kotlinx.serialization and copies the items into a new Config. Missing, empty, unparsable or
 * unreachable config yields null, and each failure is logged through the holder's logger. The
 * connection is disconnected in finally on every path through the try.
 */
package app.config

import app.config.jsonmeta.Config
import app.config.jsonmeta.JsonMetaItem
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import outcome.SnError

class LoadConfigCoroutine(private val url : String,private val repository: LoggerHolder) {


     fun load(): Config? {
                     // The URL constructor and the cast run outside the try, so a malformed url or
                     // a non-HTTP connection throws to the caller instead of being logged.
                     with(URL(url).openConnection() as HttpURLConnection) {
                         try {
                             // Reading the connection's inputStream sends the request, so a 404
                             // response surfaces here as FileNotFoundException inside the try.
                             val inputStream = BufferedInputStream(inputStream)

                             val jsonSerializer = Json.Default



                             val config0 = jsonSerializer.decodeFromStream<List<JsonMetaItem>>(inputStream)
                             // A body of "[]" parses without error but still counts as a failure.
                             if(config0.isEmpty()){
                                 val logger = repository.logger
                                 logger.logSnError("ConfigRepositoryImpl", SnError.EmptyConfig)
                                 return null
                             }else {
                                 val config = Config()
                                 config.addAll(config0)

                                 return config
                             }

                         }catch (e: FileNotFoundException){
                             repository.logger.logException("ConfigRepositoryImpl", "Config is not found: $e" ,e)
                             return null
                         }catch (e : SerializationException){
                             repository.logger.logException("ConfigRepositoryImpl", "Unable to parse config: $e" ,e)
                             return null
                         }catch (ex: Exception){
                            // Network failures are reported as a known error instead of a logged exception
                            if (ex is UnknownHostException || ex is SocketTimeoutException){
                                val logger = repository.logger
                                logger.logSnError("ConfigRepositoryImpl", SnError.Network)
                            }else{
                                // Any other exception is logged with a null message and falls
                                // through to the null return below.
                                repository.logger.logException("ConfigRepositoryImpl", null ,ex)
                            }
                         }finally {
                             // Also runs after the returns inside the try and catches.
                             disconnect()
                         }
                         // Reached only after the generic Exception catch.
                         return null
                     }
     }

}
