/*
 * Runs one download of the tester's URL and measures it. It first posts a task that starts traffic
 * sampling, then reads the stream to its end in 1 MB chunks, tracking total bytes and the largest
 * and smallest per-second byte counts. On success the four figures go into the tester's shared
 * results array; an IOException sets the shared failure flag instead. In both cases a finishing
 * task is then posted to the same measurement handler, so start and finish run in order on that
 * thread.
 */
package com.xd.keywifi.connect.b;

import android.os.SystemClock;

import com.xd.common.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadThread extends Thread {
	final NetworkSpeedTester tester;

	DownloadThread(NetworkSpeedTester tester) {
		this.tester = tester;
	}

	@Override
	public void run() {
		this.tester.measurementHandler.post(new StartSamplingTask(this));
		String urlText = this.tester.url;
		try {
			URL url = new URL(urlText);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(5000);
			// With timeoutSec at 10, each single read may wait up to 12000 ms.
			connection.setReadTimeout((SpeedConfig.timeoutSec + 2) * 1000);
			InputStream input = connection.getInputStream();

			try {
				LogUtils.e("long", "start to read stream");
				byte[] buff = new byte[1024 * 1024];

				long startTime = SystemClock.elapsedRealtime(); // 开始时间毫秒
				long totalLen = 0; // 总长度
				long curSecLen = 0; // 当前秒下载长度
				long maxSecLen = 0; // 高峰速度
				long minSecLen = 0; // 低峰速度
				long totalTimes = 0; // 耗时
				long curSec = startTime; // 当前时间毫秒

				while (true) {
					int len = input.read(buff);
					if (len == -1) {
						break;
					}

					totalLen += len;

					// 判断一下时间是否在当前秒，不是则统计并初始化
					curSecLen += len;
					// A bucket closes only when a read returns after at least a second has passed,
					// so a bucket of 1400 ms still counts as one second.
					if (SystemClock.elapsedRealtime() - curSec >= 1000) {
						curSec = SystemClock.elapsedRealtime();
						if (curSecLen > maxSecLen) {
							maxSecLen = curSecLen;
						}
						// Zero means no bucket has closed yet, so the first closed bucket sets the
						// minimum.
						if (minSecLen == 0) {
							minSecLen = curSecLen;
						}
						if (minSecLen > curSecLen) {
							minSecLen = curSecLen;
						}
						LogUtils.e("long", "max:" + maxSecLen + " min:" + minSecLen);
						curSecLen = 0;
					}

					try {
						sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Counts whole seconds, truncated: a run of 2500 ms gives 2.
				totalTimes = (SystemClock.elapsedRealtime() - startTime) / 1000; // 耗时秒
				if (totalTimes != 0) {
					LogUtils.e("long", "inpu time:" + totalTimes + " s" + totalLen / totalTimes / 1024 / 1024 + "MB/s");
				} else {
					LogUtils.e("long", "input time:" + totalTimes + "MB/s");
				}

				LogUtils.e(
						"long",
						"max:" + String.format("%.2f", (float) maxSecLen / (1024 * 1024)) + "MB/s min:"
								+ String.format("%.2f", (float) minSecLen / (1024 * 1024)) + "MB/s   totalTimes:"
								+ totalTimes + " total:" + totalLen);
				// Listeners read the slots in this order: max and min bytes per bucket, total
				// bytes, then whole seconds.
				this.tester.results[0] = maxSecLen;
				this.tester.results[1] = minSecLen;
				this.tester.results[2] = totalLen;
				this.tester.results[3] = totalTimes;
			} finally {
				long closeStart = SystemClock.elapsedRealtime();
				input.close();
				LogUtils.e("long", "input.close cost time:" + (SystemClock.elapsedRealtime() - closeStart) + "ms");
			}
		} catch (IOException e) {
			SpeedConfig.failed = true;
			LogUtils.e("long", "Error while downloading image.");
		}

		this.tester.measurementHandler.post(new FinishSamplingTask(this));
	}

}
