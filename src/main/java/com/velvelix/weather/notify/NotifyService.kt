/*
 * Runs a foreground service that keeps a weather notification current and handles the widget's
 * speak and refresh actions. onCreate queues UpdateNotificationWorker, which needs a network, once
 * right away and then every 15 minutes. The worker fetches the seven-day and 24-hour forecasts
 * into companion fields and asks NotifyUtils to rebuild the notification. onStartCommand speaks
 * broadcastString through TextToSpeech, falling back to an audio URL synthesised by the server and
 * played by MediaPlayer. The sync action sets handleUpdate so the next worker run skips its
 * five-minute throttle.
 */
package com.velvelix.weather.notify

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.util.Log
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.blankj.utilcode.util.SPUtils
import com.velvelix.weather.network.RetrofitHelper
import com.velvelix.weather.network.entity.SevenDaysEntity
import com.velvelix.weather.network.entity.TwentyFourHoursEntity
import com.velvelix.weather.network.entity.VoiceSynEntity
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NotifyService : Service() {

    /**
     * Cleared to null when engine initialisation reports failure, which sends speech requests to
     * the network audio path instead.
     */
    private var textToSpeech: TextToSpeech? = null
    /**
     * Assigned at the start of every onStartCommand, before getAudioUrlAndPlay can read it for the
     * synthesis request.
     */
    private lateinit var areaCode: String
    /**
     * Last accepted synthesis response, reused while its tex equals the text about to be spoken,
     * so repeated taps need no new request.
     */
    private var mVoiceSynEntity: VoiceSynEntity? = null

    /**
     * Non-null only while a clip is being prepared or played; completion, the stop toggle and
     * onDestroy release it and set it back to null.
     */
    private var mediaPlayer: MediaPlayer? = null

    companion object {
        private const val TAG = "NotifyService"
        /**
         * The companion fields are shared by the service and the worker, so a fetch in the worker
         * is visible to every instance.
         */
        var mSevenDaysEntity: SevenDaysEntity? = null
        var mTwentyFourHoursEntity: TwentyFourHoursEntity? = null
        var broadcastString: StringBuilder? = null

        /**
         * Wall-clock milliseconds when the last fetch started; at 0 the first worker run always
         * fetches.
         */
        private var updateTime: Long = 0

        private var handleUpdate = false

        class UpdateNotificationWorker(val context: Context, params: WorkerParameters) :
            Worker(context, params) {

            /**
             * Main-looper handler, so the delayed notification rebuild runs on the UI thread.
             */
            private val mHandle = Handler(Looper.getMainLooper())

            override fun doWork(): Result {
                Log.d(TAG, "UpdateNotificationWorker doWork: ")
                // 手动刷新或距上次更新超过5分钟时更新数据
                if (handleUpdate || System.currentTimeMillis() - updateTime > TimeUnit.MINUTES.toMillis(
                        5
                    )
                ) {
                    // Example: last fetch at 10:00, worker at 10:04 skips it unless handleUpdate
                    // is set, while a run at 10:06 fetches.
                    updateData(mHandle)
                }
                // Success is returned at once because both requests are asynchronous, so a failed
                // fetch never makes WorkManager retry.
                return Result.success()
            }

            private fun updateData(handler: Handler) {
                val areaCode = SPUtils.getInstance().getString("areaCode")
                // The flag and timestamp are reset before the requests go out, so a failed fetch
                // still starts a new five-minute window.
                handleUpdate = false
                updateTime = System.currentTimeMillis()
                // The two forecasts are requested independently; each success stores its own
                // entity and schedules a rebuild 1 s later, so the notification can be rebuilt
                // twice per fetch.
                RetrofitHelper.getWeatherService().querySevenDays(
                    mapOf(
                        Pair("areaCode", areaCode)
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mSevenDaysEntity = it

                        handler.postDelayed({
                            NotifyUtils.sendNotify(context, false)
                        }, TimeUnit.SECONDS.toMillis(1))
                    }, {
                        Log.e(TAG, "updateData: ${it.message}")
                    })
                RetrofitHelper.getWeatherService().queryTwentyFourHours(
                    mapOf(
                        Pair("areaCode", areaCode)
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mTwentyFourHoursEntity = it
                        handler.postDelayed({
                            NotifyUtils.sendNotify(context, false)
                        }, TimeUnit.SECONDS.toMillis(1))
                    }, {
                        Log.e(TAG, "updateData: ${it.message}")
                    })
            }

        }
    }


    override fun onCreate() {
        super.onCreate()
        // Every request queued by this service waits for a connected network.
        val myConstraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()


        // 创建周期性的UpdateNotificationWorker
        val periodicUpdateNotificationWorker = PeriodicWorkRequestBuilder<UpdateNotificationWorker>(15, TimeUnit.MINUTES)
            .setConstraints(myConstraints)
            .build()
        // 创建OneTimeWorkRequest
        val oneTimeUpdateNotificationWorker = OneTimeWorkRequestBuilder<UpdateNotificationWorker>()
            .setConstraints(myConstraints)
            .build()

        // 将OneTimeWorkRequest入队
        WorkManager.getInstance(applicationContext)
            .enqueue(oneTimeUpdateNotificationWorker)
        // 将周期性的UpdateNotificationWorker入队
        WorkManager.getInstance(applicationContext)
            .enqueue(periodicUpdateNotificationWorker)

        // Initialisation completes asynchronously; until the callback runs, textToSpeech is
        // non-null even though the language is not yet set.
        textToSpeech = TextToSpeech(applicationContext) {
            if (it != TextToSpeech.SUCCESS) {
                textToSpeech = null
            } else {
                textToSpeech?.setLanguage(Locale.CHINA)
            }
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        areaCode = SPUtils.getInstance().getString("areaCode")

        val weatherNotify = NotifyUtils.createNotify(applicationContext)

        // startForeground runs on every start command with a fixed id, the hash of a constant
        // string, so the same notification is replaced each time.
        startForeground("天气通知".hashCode(), weatherNotify)

        Log.d(TAG, "onStartCommand: ${intent?.action}")


        if (TextUtils.equals("widget_receiver_action_broadcast_weather", intent?.action)) {

            // With nothing to speak, the main activity is opened with the extra from=appWidget
            // instead.
            if (broadcastString == null) {
                val launchIntent = Intent()
                launchIntent.putExtra("from", "appWidget")
                launchIntent.component = ComponentName(this.applicationContext.packageName, "com.qingyuxianzhi.xianzhi.MainActivity")
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                launchIntent.addCategory(Intent.CATEGORY_DEFAULT)
                applicationContext.startActivity(launchIntent)
                return super.onStartCommand(intent, flags, startId)
            }

            if (textToSpeech != null) {
                // A second tap while speech is playing stops it, so the widget button toggles.
                if (textToSpeech!!.isSpeaking) {
                    textToSpeech!!.stop()
                } else {
                    // QUEUE_FLUSH drops anything still queued; only a non-success result switches
                    // to the network audio path.
                    val result = textToSpeech!!.speak(broadcastString, TextToSpeech.QUEUE_FLUSH, null, "")
                    if (result == TextToSpeech.SUCCESS) {
                        // 使用系统语音播放成功
                    } else {
                        // 使用系统语音播放失败，使用网络api获取语音地址并播放
                        getAudioUrlAndPlay()
                    }
                }
            } else {
                getAudioUrlAndPlay()
            }
        }

        if (TextUtils.equals("widget_receiver_action_sync_weather", intent?.action)) {
            // 拉取天气数据
            handleUpdate = true
            val myConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val oneTimeUpdateNotificationWorker = OneTimeWorkRequestBuilder<UpdateNotificationWorker>()
                .setConstraints(myConstraints)
                .build()
            WorkManager.getInstance(applicationContext)
                .enqueue(oneTimeUpdateNotificationWorker)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun getAudioUrlAndPlay() {
        // Example: "a, b.c 3.5米每秒 x" becomes "abc35米每秒,x": commas, dots and spaces are removed,
        // and a comma follows each 米每秒.
        val speakContent = broadcastString.toString().replace(",", "").replace(".", "")
            .replace("米每秒", "米每秒,").replace(" ", "")
        // Cache hit: the stored URL is played without a request, or a playing clip is stopped.
        if (mVoiceSynEntity?.data?.tex == speakContent) {
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
                mediaPlayer!!.release()
                mediaPlayer = null
            } else {
                // A player still preparing from an earlier tap is released before it is replaced.
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer()
                try {
                    mediaPlayer!!.setDataSource(mVoiceSynEntity!!.data!!.url)
                } catch (e: IOException) {
                    Log.e(TAG, "getAudioUrlAndPlay setDataSource: ${e.message}")
                    mediaPlayer!!.release()
                    mediaPlayer = null
                    return
                }
                // The listeners start playback once preparation ends and free the player when the
                // clip finishes.
                mediaPlayer!!.setOnPreparedListener { it.start() }
                mediaPlayer!!.prepareAsync()
                mediaPlayer!!.setOnCompletionListener {
                    it.release()
                    mediaPlayer = null
                }
            }
            return
        }
        // Cache miss: synthesis is requested for the normalised text, and the reply is kept only
        // when status is 200 and data has a non-empty url.
        RetrofitHelper.getWeatherService()
            .voiceSyn(mutableMapOf("areaCode" to areaCode, "tex" to speakContent))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null) {
                    if (it.status != 200 || it.data == null) return@subscribe
                    if (TextUtils.isEmpty(it.data.url)) return@subscribe
                    mVoiceSynEntity = it
                    // Same stop-or-play toggle as the cached path, using the fresh URL.
                    if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.stop()
                        mediaPlayer!!.release()
                        mediaPlayer = null
                    } else {
                        mediaPlayer?.release()
                        mediaPlayer = MediaPlayer()
                        mediaPlayer!!.setDataSource(it.data.url)
                        mediaPlayer!!.setOnPreparedListener { it.start() }
                        mediaPlayer!!.prepareAsync()
                        mediaPlayer!!.setOnCompletionListener {
                            it.release()
                            mediaPlayer = null
                        }
                    }
                }
            }, { Log.e(TAG, "getAudioUrlAndPlay: ${it.message}") })
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancelAllWork cancels every WorkManager request of the app, so the periodic refresh also
        // stops.
        WorkManager.getInstance(applicationContext).cancelAllWork()
        if (textToSpeech != null) {
            textToSpeech!!.stop()
            textToSpeech!!.shutdown()
            textToSpeech = null
        }
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    /**
     * Binding is not supported; the service is used only through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
