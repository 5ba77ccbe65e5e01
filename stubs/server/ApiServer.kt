// Stand-in for the app's API server: a small HTTP server on this machine that answers the app's
// four calls (config, protocol list, weather, feedback) from its data file, api-data.json.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiServer(private val dataFile: File = File(System.getProperty("api.data") ?: "stubs/server/api-data.json")) {
    private val gson = Gson()
    private lateinit var server: HttpServer

    /** Feedback received, in order. */
    val feedback = ArrayList<JsonObject>()

    /** Starts on the given port (0: any free one) and gives the port. */
    fun start(port: Int): Int {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
        return server.address.port
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val data = gson.fromJson(dataFile.readText(), JsonObject::class.java)
        val body = exchange.requestBody.reader().readText()
        val reply = when (exchange.requestURI.path) {
            "/config" -> {
                val key = gson.fromJson(body, JsonObject::class.java)?.get("configKey")?.asString
                data.getAsJsonObject("config").get(key)?.let { ok(it) } ?: fail("没有该配置")
            }
            "/protocols" -> ok(data.get("protocols"))
            "/weather" -> {
                val form = body.split("&").filter { "=" in it }.associate {
                    it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
                }
                val place = "${form["province"]}/${form["city"]}/${form["area"]}"
                data.getAsJsonObject("weather").get(place)?.let { ok(it) } ?: fail("暂无该地区的天气数据")
            }
            "/feedback" -> {
                val item = gson.fromJson(body, JsonObject::class.java)
                synchronized(feedback) { feedback.add(item) }
                println("API stand-in stored feedback: $item")
                ok(gson.toJsonTree("感谢您的反馈，我们会尽快处理"))
            }
            else -> fail("未知接口")
        }
        val bytes = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun ok(data: Any?) = mapOf("code" to 200, "message" to "ok", "data" to data)

    private fun fail(message: String) = mapOf("code" to 404, "message" to message, "data" to null)
}

/** Runs the stand-in on the port given as the first argument, 8765 by default. */
fun main(args: Array<String>) {
    val port = ApiServer().start(args.firstOrNull()?.toInt() ?: 8765)
    println("API stand-in on http://127.0.0.1:$port/")
}
