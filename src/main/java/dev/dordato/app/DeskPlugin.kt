/*
 * Exposes Android features to the web page as Tauri plugin commands: clipboard, device and battery
 * info, bar colors, file pickers, sharing, APK download and install, and credentials encrypted
 * with an AndroidKeyStore key. Commands read their arguments with invoke.a, pass results to
 * invoke.d, call invoke.c when there is nothing to return, and pass error text to invoke.b.
 * Downloads, HTTP reads and multi-file copies run on new threads, and clipboard, service and UI
 * changes are posted to the UI thread. download publishes Progress snapshots into a shared
 * reference that downloadProgress reads. Incoming share intents pass through handleIntent and
 * intake, which copy content into a temp inbox, queue SharedItem values under sharedLock and post
 * NotifyWebViewTask so the page can drain the queue with takeShared.
 */
package dev.dordato.app

import Z.F_2

import ui.SetBarsTask

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.os.PowerManager
import android.provider.MediaStore
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.WebView

import androidx.core.content.FileProvider

import app.tauri.annotation.ActivityCallback
import app.tauri.annotation.Command
import app.tauri.annotation.TauriPlugin
import app.tauri.plugin.Invoke
import app.tauri.plugin.JSObject
import app.tauri.plugin.Plugin

import c.i

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import kotlin.concurrent.thread

@TauriPlugin
class DeskPlugin(private val activity: Activity) : Plugin(activity) {

    companion object {
        private fun openConnection(url: String, proxy: String?): HttpURLConnection {
            val proxyUrl = proxy?.trim() ?: ""
            val javaProxy = if (proxyUrl.isNotEmpty()) {
                val uri = Uri.parse(proxyUrl)
                val host = uri.host ?: throw IllegalArgumentException("代理地址无效：$proxyUrl")
                if (uri.port <= 0) throw IllegalArgumentException("代理地址缺少端口：$proxyUrl")
                val type = when (uri.scheme?.lowercase()) {
                    "socks5h", "socks5", "socks" -> Proxy.Type.SOCKS
                    "http", "https" -> Proxy.Type.HTTP
                    else -> throw IllegalArgumentException("不支持的代理类型：" + uri.scheme)
                }
                Proxy(type, InetSocketAddress(host, uri.port))
            } else {
                Proxy.NO_PROXY
            }
            val conn = URL(url).openConnection(javaProxy) as HttpURLConnection
            // Both timeouts are in milliseconds: 15 s to connect and 30 s for each read. A stall
            // throws, and the caller turns the exception into an error.
            conn.connectTimeout = 15000
            conn.readTimeout = 30000
            // Redirects are followed inside the connection, so callers only see the final response
            // code.
            conn.instanceFollowRedirects = true
            conn.setRequestProperty("User-Agent", "DordaTo-Android/0.1.42")
            conn.setRequestProperty("Cache-Control", "no-cache")
            return conn
        }

        /** 把一个 Uri 的内容完整复制到 dest 文件。 */
        private fun DeskPlugin.copyUriTo(uri: Uri, dest: File) {
            // Streams the Uri's bytes into dest through an 8 KiB buffer, creating or truncating
            // dest. A null stream from the resolver throws. A read or write failure leaves a
            // partial dest behind. The loop ends when read returns -1 and skips zero-length reads.
            activity.contentResolver.openInputStream(uri).use { input ->
                if (input == null) throw RuntimeException("无法读取所选文件")
                FileOutputStream(dest).use { output ->
                    val buf = ByteArray(8192)
                    var n = input.read(buf)
                    while (n >= 0) { if (n > 0) output.write(buf, 0, n); n = input.read(buf) }
                }
            }
        }

        /** 取 Uri 的展示名，没有就兜底 "file"。 */
        private fun DeskPlugin.queryDisplayName(uri: Uri): String {
            // Reads OpenableColumns.DISPLAY_NAME from the first row. A null cursor, an empty
            // cursor or a null value all fall back to "file". The name comes from the providing
            // app, so callers trim or filter it before using it as a file name.
            activity.contentResolver.query(
                uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) return cursor.getString(0) ?: "file"
            }
            return "file"
        }

        /// 同名不覆盖：依次尝试 name、"name (1)"……，取第一个不存在的。
        private fun uniqueFile(dir: File, name: String): File {
            // Probes names until one does not exist. If "report.pdf" is taken, it tries "report
            // (1).pdf", then "report (2).pdf". Only the last dot splits base from extension, so
            // "a.tar.gz" becomes "a.tar (1).gz", and a name without a dot gets no extension. The
            // file is only named here, not created.
            var f = File(dir, name)
            var n = 1
            while (f.exists()) {
                val base = name.substringBeforeLast('.')
                val ext = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
                f = File(dir, "$base ($n)$ext"); n++
            }
            return f
        }

        /** 取 Keystore 里的 AES/GCM 钥匙，没有就生成一个。 */
        private fun getOrCreateSecretKey(): SecretKey {
            // Looks up the "dordato-secrets" alias and returns its key if the entry is a secret
            // key. Otherwise it generates a 256-bit AES key under that alias, restricted to GCM
            // with no padding. Only a handle to the key is returned; the key material stays in the
            // Keystore. secretGet and secretSet call this while holding secretLock. If the alias
            // disappears, a new key is created and older stored entries then fail to decrypt in
            // secretGet.
            val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            (ks.getEntry("dordato-secrets", null) as? KeyStore.SecretKeyEntry)?.let {
                return it.secretKey
            }
            val gen = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
            )
            gen.init(
                KeyGenParameterSpec.Builder(
                    "dordato-secrets",
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .build()
            )
            return gen.generateKey()
        }

        /** 取出选择结果里的 Uri 列表（多选走 clipData，单选取 data）。 */
        private fun getPickedUris(result: c.a_2): ArrayList<Uri> {
            // Returns an empty list unless result.i equals RESULT_OK and result.j is non-null. A
            // multi-select result carries its Uris in clipData, which takes precedence; otherwise
            // the single data Uri is used. Clip items without a Uri are skipped, so the list can
            // be shorter than itemCount.
            val uris = ArrayList<Uri>()
            if (result.i != Activity.RESULT_OK) return uris
            val data = result.j ?: return uris
            val clip = data.clipData
            if (clip != null) {
                for (k in 0 until clip.itemCount) clip.getItemAt(k).uri?.let { uris.add(it) }
            } else {
                data.data?.let { uris.add(it) }
            }
            return uris
        }

        /** 把一个 Uri 复制进 inbox：图片统一存成 PNG，其它文件原样复制。 */
        private fun DeskPlugin.importShared(uri: Uri, inbox: File, mimeHint: String?): SharedItem {
            // Copies one Uri into inbox and returns a SharedItem of kind "image" or "file". The
            // display name is cut to its last path segment, and an empty result becomes "file".
            val name = queryDisplayName(uri).substringAfterLast('/').ifEmpty { "file" }
            var mime = activity.contentResolver.getType(uri)
            if (mime == null) {
                mime = mimeHint?.takeIf { it.isNotEmpty() && !it.endsWith("/*") }
                    ?: MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
                    ?: "application/octet-stream"
            }
            if (mime.startsWith("image/")) {
                // "IMG_1.jpg" is saved as "IMG_1.png", and a name like ".jpg" has an empty base
                // and becomes "image.png".
                val base = name.substringBeforeLast('.').ifEmpty { "image" }
                // PNG 直接复制，复制前先校验 PNG 魔数；其它情况解码后重新编码为 PNG。
                var isPng = mime == "image/png"
                // A declared image/png type is not enough on its own: the first four bytes must
                // equal magic. A short stream, a null stream or a mismatch clears isPng, and the
                // image is then decoded and re-encoded below instead of copied.
                if (isPng) {
                    val magic = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)
                    var pngOk = false
                    activity.contentResolver.openInputStream(uri)?.use { input ->
                        val hdr = ByteArray(4); var off = 0
                        // read can return fewer bytes than requested, so the loop keeps filling
                        // hdr until four bytes arrive or the stream ends.
                        while (off < 4) { val r = input.read(hdr, off, 4 - off); if (r < 0) break; off += r }
                        pngOk = off == 4 && hdr.contentEquals(magic)
                    }
                    isPng = pngOk
                }
                if (isPng) {
                    val out = uniqueFile(inbox, "$base.png")
                    copyUriTo(uri, out)
                    return SharedItem("image", out.absolutePath, out.name, null)
                }
                // This first pass only fills opts with the image dimensions and allocates no
                // bitmap. If it yields no usable size, the loop condition below fails at once and
                // sample stays 1.
                val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                activity.contentResolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it, null, opts)
                }
                var sample = 1
                // Doubles the power-of-two sample size while the longest side would still be at
                // least 2200 after another halving. Example: for 9000x6000, 9000/2 = 4500 gives
                // sample 2, 9000/4 = 2250 gives 4, and 9000/8 = 1125 stops the loop. The image
                // then decodes at about 2250x1500.
                while (opts.outWidth.coerceAtLeast(opts.outHeight) / (sample * 2) >= 2200) sample *= 2
                // The Uri is reopened because the first stream was consumed. A null stream or a
                // failed decode throws, and callers skip the item.
                val bmp = activity.contentResolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply {
                        inSampleSize = sample
                    })
                } ?: throw RuntimeException("无法解码图片 $name")
                val out = uniqueFile(inbox, "$base.png")
                // PNG is lossless, so the quality value of 100 does not change the output. Every
                // image from this branch gets a .png name whatever its source format.
                FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                // Frees the pixel memory once the PNG is written; the bitmap is not used
                // afterwards.
                bmp.recycle()
                return SharedItem("image", out.absolutePath, out.name, null)
            }
            // Non-images keep their display name, made unique within inbox, and are copied byte
            // for byte.
            val out = uniqueFile(inbox, name)
            copyUriTo(uri, out)
            return SharedItem("file", out.absolutePath, out.name, null)
        }
    }

    // 下载的最新状态
    private val progress = AtomicReference(Progress(0, 0, "idle", null))

    // WebView 版本，拿到 WebView 时记下
    private var webViewVersion = ""

    /**
     * Serializes Cipher use and the Keystore lookup or key creation between secretGet and
     * secretSet.
     */
    private val secretLock = Any()

    // pickFile 复制到 dataDir 下的哪个子目录
    private var subdir = "keys"

    /** “分享进来”的内容（冷启动可攒多条），takeShared 取走即清空。 */
    private val sharedLock = Any()
    /**
     * Guarded by sharedLock: intake and handleIntent append from other threads, and takeShared
     * drains it.
     */
    private val sharedItems = mutableListOf<SharedItem>()

    /** 有新的分享内容时用来投递通知的 WebView。 */
    private var webView: WebView? = null

    /** 当前是否已忽略电池优化（PowerManager.isIgnoringBatteryOptimizations）。 */
    @Command
    fun batteryStatus(invoke: Invoke) {
        val pm = activity.getSystemService(PowerManager::class.java)
        val result = JSObject()
        // If the PowerManager service is unavailable, ignoring is reported as true.
        result.put("ignoring", pm?.isIgnoringBatteryOptimizations(activity.packageName) ?: true)
        invoke.d(result)
    }

    /** 读取系统剪贴板文本（在主线程上读）。 */
    @Command
    fun clipboardRead(invoke: Invoke) {
        activity.runOnUiThread {
            try {
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Only the first clip item is read, and coerceToText turns a Uri or Intent item
                // into text. An empty or missing clip gives an empty string rather than an error.
                val text = if (cm.hasPrimaryClip()) {
                    cm.primaryClip?.getItemAt(0)?.coerceToText(activity)?.toString() ?: ""
                } else {
                    ""
                }
                val result = JSObject()
                result.put("text", text)
                invoke.d(result)
            } catch (e: Exception) {
                invoke.b(e.message ?: e.toString())
            }
        }
    }

    /** 写入系统剪贴板文本（在主线程上写）。 */
    @Command
    fun clipboardWrite(invoke: Invoke) {
        val args = invoke.a(TextArgs::class.java)
        activity.runOnUiThread {
            try {
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Replaces the whole primary clip with one plain-text item. args.text is read
                // before the hop to the UI thread.
                cm.setPrimaryClip(ClipData.newPlainText("VPS Desk", args.text))
                invoke.c()
            } catch (e: Exception) {
                invoke.b(e.message ?: e.toString())
            }
        }
    }

    @Command
    fun deviceInfo(invoke: Invoke) {
        // Null Build strings become empty strings, and abi is the first, preferred entry of
        // SUPPORTED_ABIS.
        val result = JSObject()
        result.put("model", Build.MODEL ?: "")
        result.put("manufacturer", Build.MANUFACTURER ?: "")
        result.put("android", Build.VERSION.RELEASE ?: "")
        result.put("sdk", Build.VERSION.SDK_INT)
        result.put("abi", Build.SUPPORTED_ABIS.firstOrNull() ?: "")
        result.put("webview", webViewVersion)
        invoke.d(result)
    }

    /** 把 URL 下到缓存里，供接下来安装 */
    @Command
    fun download(invoke: Invoke) {
        val args = invoke.a(HttpArgs::class.java)
        // Runs on its own thread, and the invoke is answered from that thread once the file is
        // complete or has failed.
        thread(name = "dordato-download") {
            val dir = File(activity.cacheDir, "updates").apply { mkdirs() }
            // Every file left in cache/updates is deleted first, so only the newest download is
            // kept there.
            dir.listFiles()?.forEach { it.delete() }
            // The name is the URL's last path segment without its query, so ".../app.apk?x=1"
            // gives "app.apk". A URL ending in '/' falls back to "update.apk".
            val name = args.url.substringAfterLast('/').substringBefore('?')
                .ifEmpty { "update.apk" }
            val dest = File(dir, name)

            // Resetting to 0/0 running before connecting means a poll right after this call never
            // shows an earlier run's done or error state.
            progress.set(Progress(0, 0, "running", null))
            try {
                val conn = openConnection(args.url, args.proxy)
                try {
                    val code = conn.getResponseCode()
                    // Only status 200 is accepted. Redirects were already followed, and any other
                    // code, including 206 or 304, fails the download.
                    if (code != 200) throw RuntimeException("HTTP $code")
                    // contentLengthLong is -1 when the server sends no length. total is then
                    // reported as -1 and the completeness check below is skipped.
                    val total = conn.contentLengthLong
                    var done = 0L
                    conn.inputStream.use { input ->
                        dest.outputStream().use { output ->
                            val buf = ByteArray(65536)
                            var n: Int
                            // Each 64 KiB chunk read adds to done and publishes a new Progress.
                            while (input.read(buf).also { n = it } >= 0) {
                                output.write(buf, 0, n)
                                done += n
                                progress.set(Progress(done, total, "running", null))
                            }
                        }
                    }
                    // A body that ends early against a known length fails. For example, 4,000,000
                    // of 5,000,000 bytes throws, and the catch deletes the partial file.
                    if (total > 0 && done != total) {
                        throw RuntimeException("下载不完整：$done / $total")
                    }
                    progress.set(Progress(done, total, "done", null))
                    val result = JSObject()
                    result.put("path", dest.absolutePath)
                    invoke.d(result)
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                // Any failure, including a bad proxy string, deletes dest and records the error
                // state with its message and 0 for done and total.
                dest.delete()
                progress.set(Progress(0, 0, "error", e.message ?: e.toString()))
                invoke.b(e.message ?: e.toString())
            }
        }
    }

    /** 返回下载进度 */
    @Command
    fun downloadProgress(invoke: Invoke) {
        // Reads a single snapshot, so done, total, state and error always come from the same
        // update. state is idle before any download, then running, done or error, and error is
        // null except in the error state.
        val p = progress.get()
        val result = JSObject()
        result.put("done", p.done)
        result.put("total", p.total)
        result.put("state", p.state)
        result.put("error", p.error)
        invoke.d(result)
    }

    /** 在 cache/prefix 下建一个新的临时子目录（UUID 命名），顺带清掉一天前的旧残留。 */
    private fun createTempDir(prefix: String): File {
        // Every call creates a fresh directory under cache/prefix named with 32 hex characters, so
        // batches never share files.
        val root = File(activity.cacheDir, prefix).apply { mkdirs() }
        // 24 * 3600 * 1000 = 86,400,000 ms. Entries directly under cache/prefix last modified more
        // than a day ago are deleted recursively.
        val cutoff = System.currentTimeMillis() - 24 * 3600 * 1000
        root.listFiles()?.filter { it.lastModified() < cutoff }?.forEach { stale ->
            stale.deleteRecursively()
        }
        return File(root, UUID.randomUUID().toString().replace("-", "")).apply { mkdirs() }
    }

    /** GET 一个 URL，返回文本内容 */
    @Command
    fun httpGet(invoke: Invoke) {
        val args = invoke.a(HttpArgs::class.java)
        // The whole body is read as text with bufferedReader's default UTF-8, whatever charset the
        // response declares. A non-200 code reaches invoke.b as "HTTP <code>".
        thread(name = "dordato-http") {
            try {
                val conn = openConnection(args.url, args.proxy)
                try {
                    val code = conn.getResponseCode()
                    if (code != 200) throw RuntimeException("HTTP $code")
                    val text = conn.inputStream.bufferedReader()
                        .use { it.readText() }
                    val result = JSObject()
                    result.put("text", text)
                    invoke.d(result)
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                invoke.b(e.message ?: e.toString())
            }
        }
    }

    /** 安装下载好的 APK；没有“安装未知应用”权限时先打开设置页 */
    @Command
    fun installApk(invoke: Invoke) {
        // Runs on the caller's thread and passes status "started" or "needs-permission" to
        // invoke.d. A missing file or any other exception goes to invoke.b.
        val args = invoke.a(PathArgs::class.java)
        try {
            val file = File(args.path)
            if (!file.isFile) throw RuntimeException("安装包不存在：${args.path}")
            val result = JSObject()
            // 需要“安装未知应用”权限
            if (!activity.packageManager.canRequestPackageInstalls()) {
                activity.startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.packageName)
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                result.put("status", "needs-permission")
                invoke.d(result)
                return
            }
            val uri = FileProvider.d(
                activity, activity.packageName + ".fileprovider", file
            )
            // The Uri comes from FileProvider.d with the ".fileprovider" authority, and
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving activity read it.
            activity.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
            )
            result.put("status", "started")
            invoke.d(result)
        } catch (e: Exception) {
            invoke.b(e.message ?: e.toString())
        }
    }

    @Command
    fun keepAlive(invoke: Invoke) {
        val args = invoke.a(KeepAliveArgs::class.java)
        // 在主线程上启停服务
        activity.runOnUiThread {
            // When active is true, ConnectionService is started with args.hosts as the "hosts"
            // extra; when false, the service is stopped. invoke.c runs right after the request,
            // not once the service is up.
            if (args.active) {
                val svc = Intent(activity, ConnectionService::class.java).putExtra("hosts", args.hosts)
                // Android 8+ 要以前台服务方式启动
                activity.startForegroundService(svc)
            } else {
                activity.stopService(Intent(activity, ConnectionService::class.java))
            }
            invoke.c()
        }
    }

    /** 系统文件选择器选一个文件，复制进 dataDir 下的 subdir */
    @Command
    fun pickFile(invoke: Invoke) {
        // 复制到哪个子目录由 subdir 决定
        subdir = invoke.a(PickArgs::class.java).subdir
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
        c(invoke, intent, "pickFileResult")
    }

    @ActivityCallback
    fun pickFileResult(invoke: Invoke, result: c.a_2) {
        val result2 = JSObject()
        // A cancelled pick or a result without data is not an error: path and name are both
        // returned as null.
        if (result.i != Activity.RESULT_OK) {
            result2.put("path", null)
            result2.put("name", null)
            invoke.d(result2)
            return
        }
        val uri = result.j?.data ?: run {
            result2.put("path", null)
            result2.put("name", null)
            invoke.d(result2)
            return
        }
        try {
            val name = queryDisplayName(uri)
            // Only letters, digits, '-', '_' and '.' are kept, so "my key (1).pem" becomes
            // "mykey1.pem", and a name with none of these becomes "file". The unfiltered display
            // name is what gets returned.
            val safeName = name.filter { it.isLetterOrDigit() || it == '-' || it == '_' || it == '.' }
                .ifEmpty { "file" }
            // resolveInside throws if subdir leaves dataDir, for example "../x".
            val dir = resolveInside(activity.dataDir, subdir).apply { mkdirs() }
            // The random prefix keeps two picks with the same name from overwriting each other.
            val dest = File(dir, UUID.randomUUID().toString().replace("-", "") + "-" + safeName)
            copyUriTo(uri, dest)
            // Clears read and write for everyone, then grants both to the owner only.
            dest.setReadable(false, false)
            dest.setReadable(true, true)
            dest.setWritable(false, false)
            dest.setWritable(true, true)

            result2.put("path", dest.absolutePath)
            result2.put("name", name)
            invoke.d(result2)
        } catch (e: Exception) {
            invoke.b(e.message ?: e.toString())
        }
    }

    @Command
    fun pickImages(invoke: Invoke) {
        // 系统照片选择器，只选图片；多选上限取平台支持的最大值。
        val contract = F_2(1)
        val sdk = Build.VERSION.SDK_INT
        // max is MediaStore.getPickImagesMaxLimit() on API 33 and later, or on API 30 and later
        // when d.b_2.a() returns at least 2. On any other device it is Int.MAX_VALUE.
        val max = if (sdk >= Build.VERSION_CODES.TIRAMISU
            || (sdk >= Build.VERSION_CODES.R && d.b_2.a() >= 2)) MediaStore.getPickImagesMaxLimit() else Int.MAX_VALUE
        val request = i()
        request.a = d.e_2.a
        request.b = max
        request.c = d.c_2.a
        val intent = contract.Z(activity, request)
        // The built intent is handed to c with pickImagesResult named as the callback.
        c(invoke, intent, "pickImagesResult")
    }

    @ActivityCallback
    fun pickImagesResult(invoke: Invoke, result: c.a_2) {
        // Uris are extracted first, and copying runs on a new thread. Every image goes through
        // importShared into one fresh inbox directory. An image that fails is logged and left out,
        // so paths can be shorter than the selection, and a cancelled pick gives an empty array.
        val uris = getPickedUris(result)
        thread(name = "dordato-pick-images") {
            try {
                val paths = org.json.JSONArray()
                if (uris.isNotEmpty()) {
                    val dir = createTempDir("inbox")
                    for (uri in uris) {
                        try { paths.put(importShared(uri, dir, "image/*").path) }
                        catch (e: Exception) { Log.w("dordato", "picked image skipped: ${e.message}") }
                    }
                }
                val r = JSObject()
                r.put("paths", paths)
                invoke.d(r)
            } catch (e: Exception) {
                invoke.b(e.message ?: e.toString())
            }
        }
    }

    @Command
    fun pickUploads(invoke: Invoke) {
        // EXTRA_ALLOW_MULTIPLE lets the picker return several documents, which getPickedUris reads
        // from clipData.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        c(invoke, intent, "pickUploadsResult")
    }

    /** 把选中的文件复制进 cache/uploads 下的新目录，返回路径列表 */
    @ActivityCallback
    fun pickUploadsResult(invoke: Invoke, result: c.a_2) {
        // Unlike pickImagesResult, one failed copy ends the whole batch and sends its error to
        // invoke.b. Files copied before the failure stay in the directory until a later
        // createTempDir("uploads") finds it more than a day old.
        thread(name = "dordato-pick-uploads") {
            val result2 = JSObject()
            try {
                val uris = getPickedUris(result)
                val paths = org.json.JSONArray()
                if (uris.isNotEmpty()) {
                    val dir = createTempDir("uploads")
                    for (uri in uris) {
                        // Files keep their display name, made unique within the batch directory.
                        // No character filtering is applied, unlike pickFileResult.
                        val name = queryDisplayName(uri).substringAfterLast('/').ifEmpty { "file" }
                        val dest = uniqueFile(dir, name)
                        copyUriTo(uri, dest)
                        paths.put(dest.absolutePath)
                    }
                }
                result2.put("paths", paths)
                invoke.d(result2)
            } catch (e: Exception) {
                invoke.b(e.message ?: e.toString())
            }
        }
    }

    /** 弹出“忽略电池优化”的系统对话框，没有就打开电池优化设置页。 */
    @Command
    fun requestIgnoreBattery(invoke: Invoke) {
        try {
            // First tries the per-app request dialog. If no activity handles that action, the
            // general battery optimization settings list opens instead. Any other failure goes to
            // invoke.b.
            val intent = Intent(
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.packageName)
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            invoke.c()
        } catch (e: Exception) {
            invoke.b(e.message ?: e.toString())
        }
    }

    /** 删一条凭据 */
    @Command
    fun secretDelete(invoke: Invoke) {
        val args = invoke.a(SecretArgs::class.java)
        // Removing a key that is not stored leaves the preferences unchanged. The Keystore key
        // stays in place for the other entries.
        activity.getSharedPreferences("dordato-secrets", Context.MODE_PRIVATE).edit()
            .remove(args.key).commit()// commit 是同步的，随后读取一定能看到删除
        invoke.c()
    }

    /**
     * 读一条凭据。条目格式 "ivB64:ctB64"；解密失败时 reject。
     */
    @Command
    fun secretGet(invoke: Invoke) {
        val args = invoke.a(SecretArgs::class.java)
        try {
            val result = JSObject()
            val stored = activity.getSharedPreferences("dordato-secrets", Context.MODE_PRIVATE)
                .getString(args.key, null)
            // A key that was never stored returns value null rather than an error.
            if (stored == null) {
                result.put("value", null)
            } else {
                // Base64 output never contains ':', so the first part is the IV and the second is
                // the ciphertext with its GCM tag. An entry without ':' makes parts[1] throw. A
                // changed key or altered ciphertext fails the tag check in doFinal. Both errors
                // reach invoke.b with the Keystore prefix.
                val parts = stored.split(":")
                val iv = Base64.decode(parts[0], Base64.NO_WRAP)
                val ct = Base64.decode(parts[1], Base64.NO_WRAP)
                val value = synchronized(secretLock) {
                    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                    // A 128-bit tag matches what Cipher uses by default when secretSet encrypts
                    // without parameters.
                    cipher.init(
                        Cipher.DECRYPT_MODE, getOrCreateSecretKey(), GCMParameterSpec(128, iv)
                    )
                    String(cipher.doFinal(ct), StandardCharsets.UTF_8)
                }
                result.put("value", value)
            }
            invoke.d(result)
        } catch (e: Exception) {
            invoke.b("Keystore 读取失败：" + (e.message ?: e))
        }
    }

    /**
     * 写一条凭据：用 Keystore 里的钥匙做 AES/GCM 加密，存成 "ivB64:ctB64"。
     */
    @Command
    fun secretSet(invoke: Invoke) {
        val args = invoke.a(SecretArgs::class.java)
        try {
            // A missing value fails before any Keystore work, through the catch below.
            val value = args.value ?: throw IllegalArgumentException("missing value")
            val stored = synchronized(secretLock) {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // 不传参数，IV 由 Cipher 自动生成
                cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
                // For AndroidKeyStore GCM keys the IV is generated at init and read back from
                // cipher.iv, so every write gets a new IV. Storing "abc" gives a 12-byte IV and 3
                // + 16 bytes of ciphertext and tag.
                val ct = cipher.doFinal(value.toByteArray(StandardCharsets.UTF_8))
                Base64.encodeToString(cipher.iv, Base64.NO_WRAP) +
                        ":" + Base64.encodeToString(ct, Base64.NO_WRAP)
            }
            // Written under args.key in the same "dordato-secrets" preferences file that secretGet
            // reads, replacing any earlier entry.
            activity.getSharedPreferences("dordato-secrets", Context.MODE_PRIVATE).edit()
                .putString(args.key, stored).commit()// commit 同步：写完即落盘
            invoke.c()
        } catch (e: Exception) {
            invoke.b("Keystore 写入失败：" + (e.message ?: e))
        }
    }

    /** 设置状态栏和导航栏颜色。颜色用 Color.parseColor 解析。 */
    @Command
    fun setBars(invoke: Invoke) {
        val args = invoke.a(BarsArgs::class.java)
        try {
            // Parsing happens before the UI hop, so a bad color reaches invoke.b directly.
            // invoke.c is called as soon as the task is queued, before the bars change.
            val status = Color.parseColor(args.color)// 非法颜色抛 IllegalArgumentException
            activity.runOnUiThread { SetBarsTask(status, 2, this, args).run() }
            invoke.c()
        } catch (e: Exception) {
            invoke.b(e.message ?: e.toString())
        }
    }

    @Command
    fun shareFile(invoke: Invoke) {
        val args = invoke.a(ShareFileArgs::class.java)
        try {
            val file = File(args.path)
            if (!file.isFile) throw RuntimeException("文件不存在：${args.path}")
            val mime = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(file.name.substringAfterLast('.', "").lowercase())
                ?: "*/*"
            // mode 为 "view" 时直接打开，否则走系统分享
            showFile(file, mime, args.mode == "view")
            invoke.c()
        } catch (e: Exception) {
            invoke.b(e.message ?: e.toString())
        }
    }

    /** 把文本写进 cache/share 下的文件再分享出去。 */
    @Command
    fun shareText(invoke: Invoke) {
        val args = invoke.a(ShareArgs::class.java)
        try {
            // resolveInside keeps args.name inside cache/share. An existing file with that name is
            // overwritten and then offered as text/plain through the share chooser.
            val dir = File(activity.cacheDir, "share").apply { mkdirs() }
            val file = resolveInside(dir, args.name)
            file.writeText(args.text, StandardCharsets.UTF_8)
            showFile(file, "text/plain", edit = false)
            invoke.c()
        } catch (e: Exception) {
            invoke.b(e.message ?: e.toString())
        }
    }

    @Command
    fun takeShared(invoke: Invoke) {
        // Copying and clearing happen under one lock, so an item added by intake lands in exactly
        // one batch.
        val drained = synchronized(sharedLock) {
            val copy = ArrayList(sharedItems)
            sharedItems.clear()
            copy
        }
        val arr = org.json.JSONArray()
        for (it in drained) {
            val o = org.json.JSONObject()
            o.put("kind", it.kind)
            // Null fields become JSONObject.NULL, so every item always carries all four keys.
            o.put("path", it.path ?: org.json.JSONObject.NULL)
            o.put("name", it.name ?: org.json.JSONObject.NULL)
            o.put("text", it.text ?: org.json.JSONObject.NULL)
            arr.put(o)
        }
        val r = JSObject()
        r.put("items", arr)
        invoke.d(r)
    }

    /** 记下 WebView 和它的版本；冷启动时处理启动 intent。 */
    override fun a(webView: WebView) {
        // Keeps the WebView for later notifications. If reading the package throws or finds no
        // package, webViewVersion stays empty.
        this.webView = webView
        webViewVersion = try {
            WebView.getCurrentWebViewPackage()?.versionName ?: ""
        } catch (_: Exception) {
            ""
        }
        // 被“分享进来”冷启动拉起时 onNewIntent 不会走，这里处理启动 intent。
        if (MainActivity.isFirstLaunch) {
            // The launch intent is handled here only when MainActivity.isFirstLaunch is true;
            // other intents arrive through b.
            activity.intent?.let { handleIntent(it) }
        }
    }

    /**
     * Sends intents given to b through handleIntent, the same path a(webView) uses for the launch
     * intent.
     */
    override fun b(intent: Intent) {
        handleIntent(intent)
    }

    /** 在 base 下解析 name，结果必须仍落在 base 目录之内。 */
    private fun resolveInside(base: File, name: String): File {
        // Compares canonical paths, so ".." and symlinks are resolved before the check. Adding the
        // separator stops a sibling such as "keys2" from counting as inside "keys". Example:
        // "../x" resolves outside base and throws, while an empty name equals base and is allowed.
        // The returned File joins base with the raw name, not the canonical path.
        val baseCanon = base.canonicalFile
        val target = File(baseCanon, name).canonicalFile
        if (target.path != baseCanon.path &&
            !target.path.startsWith(baseCanon.path + File.separator)
        ) {
            throw IllegalArgumentException("路径超出目录范围：$name")
        }
        return File(base, name)
    }

    /**
     * 用 FileProvider 把文件交给别的应用：edit 为 true 时直接打开（VIEW），
     * 否则弹出系统分享选择器（SEND）。
     */
    private fun showFile(file: File, mime: String, edit: Boolean) {
        // For SEND, FLAG_GRANT_READ_URI_PERMISSION is set on the inner intent and again on the
        // chooser below. VIEW gets it from the shared addFlags call.
        val uri = FileProvider.d(
            activity, activity.packageName + ".fileprovider", file
        )
        val intent = if (edit) {
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)
        } else {
            val send = Intent(Intent.ACTION_SEND).setType(mime)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            Intent.createChooser(send, file.name)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The rethrown RuntimeException carries the message that the calling command passes to
            // invoke.b.
            throw RuntimeException("手机上没有能打开这类文件的应用")
        }
    }

    private fun handleIntent(intent: Intent) {
        // Any action other than these three is ignored.
        when (intent.action) {
            Intent.ACTION_SEND_MULTIPLE -> {
                // API 34 and later use the typed extras getters. Earlier versions use the
                // deprecated untyped ones, and the single-item case is cast to Uri, so an extra
                // that is not a Uri becomes null.
                val uris = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
                else @Suppress("DEPRECATION") intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                val list = ArrayList<Uri>()
                if (uris != null) list.addAll(uris)
                intake(list, null, intent.type)
            }
            Intent.ACTION_SEND -> {
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
                else @Suppress("DEPRECATION") (intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)
                // A SEND that carries a stream is treated as a file. EXTRA_TEXT is read only when
                // there is no stream.
                if (uri != null) {
                    intake(listOf(uri), null, intent.type)
                } else {
                    val text = intent.getStringExtra(Intent.EXTRA_TEXT)
                    intake(emptyList(), text, intent.type)
                }
            }
            "dev.dordato.app.DISCONNECT_ALL" -> {
                // Queues an item of kind disconnect-all with every field null, then posts
                // NotifyWebViewTask directly, without the runOnUiThread hop that intake uses.
                synchronized(sharedLock) { sharedItems.add(SharedItem("disconnect-all", null, null, null)) }
                webView?.let { it.post(NotifyWebViewTask(it)) }
            }
        }
    }

    /** 在后台把分享进来的 Uri / 文本收进 sharedItems，再通知 WebView。 */
    private fun intake(uris: List<Uri>, text: String?, mimeHint: String?) {
        // Nothing is queued and no thread starts when there are no Uris and the text is null or
        // empty, as with a SEND that carried neither.
        if (uris.isEmpty() && text.isNullOrEmpty()) return
        // 每批分享用新的子目录，旧残留由 createTempDir 统一清理；复制放到后台线程做。
        thread(name = "dordato-intake") {
            val items = mutableListOf<SharedItem>()
            if (uris.isNotEmpty()) {
                val inbox = createTempDir("inbox")
                for (uri in uris) {
                    try {
                        // A failing Uri is logged and skipped, and the rest of the batch is still
                        // imported.
                        items.add(importShared(uri, inbox, mimeHint))
                    } catch (e: Exception) {
                        Log.w("dordato", "shared item skipped: ${e.message}")
                    }
                }
            }
            // Text is queued after the batch's files, so takeShared returns them in that order.
            if (!text.isNullOrEmpty()) items.add(SharedItem("text", null, null, text))
            // The batch is appended in one locked step, so takeShared sees either all of it or
            // none of it.
            synchronized(sharedLock) { sharedItems.addAll(items) }
            // View.post 只能在主线程或 WebView 已挂上窗口后调用，所以先回到主线程
            webView?.let { activity.runOnUiThread { it.post(NotifyWebViewTask(it)) } }
        }
    }

}
