/*
 * Stand-in for the native library platbport. The real library talks to the BPort driver on QNX and
 * Windows, which can't be had here. This one drives the serial device node /dev/bport<N>, which
 * only the licensed BPort daemon creates, with termios.
 */
#include <jni.h>
#include <fcntl.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <termios.h>
#include <time.h>
#include <unistd.h>

static JavaVM *vm;
static int fd = -1, openPort, perfLog;
static volatile int reading;
static pthread_t reader;
static jobject listener;
static pthread_mutex_t listenerLock = PTHREAD_MUTEX_INITIALIZER;

static speed_t toSpeed(jlong baudRate)
{
  switch (baudRate)
  {
    case 1200: return B1200;
    case 2400: return B2400;
    case 4800: return B4800;
    case 9600: return B9600;
    case 19200: return B19200;
    case 38400: return B38400;
    case 57600: return B57600;
    case 115200: return B115200;
  }
  return B0;
}

static void *readLoop(void *unused)
{
  JNIEnv *env;
  unsigned char buf[256];
  struct pollfd p = { fd, POLLIN, 0 };
  (*vm)->AttachCurrentThread(vm, (void **)&env, NULL);
  while (reading)
  {
    if (poll(&p, 1, 100) <= 0) continue;
    ssize_t n = read(fd, buf, sizeof buf);
    if (n <= 0) break;
    pthread_mutex_lock(&listenerLock);
    jobject l = listener ? (*env)->NewLocalRef(env, listener) : NULL;
    pthread_mutex_unlock(&listenerLock);
    if (l == NULL) continue;
    jbyteArray msg = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, msg, 0, n, (jbyte *)buf);
    jclass c = (*env)->GetObjectClass(env, l);
    (*env)->CallVoidMethod(env, l, (*env)->GetMethodID(env, c, "receiveMessage", "([B)V"), msg);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteLocalRef(env, c);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, l);
  }
  (*vm)->DetachCurrentThread(vm);
  return NULL;
}

static void setListener(JNIEnv *env, jobject l)
{
  pthread_mutex_lock(&listenerLock);
  if (listener) (*env)->DeleteGlobalRef(env, listener);
  listener = l ? (*env)->NewGlobalRef(env, l) : NULL;
  pthread_mutex_unlock(&listenerLock);
}

static void JNICALL registerUnsol(JNIEnv *env, jobject self, jobject l) { setListener(env, l); }

static void JNICALL unRegisterUnsol(JNIEnv *env, jobject self, jobject l) { setListener(env, NULL); }

static void JNICALL configPerfLog(JNIEnv *env, jclass cls, jint enable) { perfLog = enable != 0; }

static jboolean JNICALL initDriverComm(JNIEnv *env, jobject self, jint bPort, jlong baudRate,
                                       jbyte dataBits, jbyte stopBits, jbyte parity)
{
  static const tcflag_t sizes[] = { CS5, CS6, CS7, CS8 };
  char path[32];
  struct termios t;
  speed_t speed = toSpeed(baudRate);
  if (fd >= 0 || speed == B0 || dataBits < 5 || dataBits > 8 || parity < 0 || parity > 2)
    return JNI_FALSE;
  snprintf(path, sizeof path, "/dev/bport%d", bPort);
  int f = open(path, O_RDWR | O_NOCTTY);
  if (f < 0) return JNI_FALSE;
  if (tcgetattr(f, &t) == 0)
  {
    cfmakeraw(&t);
    t.c_cflag = (t.c_cflag & ~(CSIZE | CSTOPB | PARENB | PARODD)) | CLOCAL | CREAD | sizes[dataBits - 5]
      | (stopBits == 2 ? CSTOPB : 0) | (parity ? PARENB : 0) | (parity == 1 ? PARODD : 0);
    if (cfsetispeed(&t, speed) == 0 && cfsetospeed(&t, speed) == 0 && tcsetattr(f, TCSANOW, &t) == 0)
    {
      fd = f;
      openPort = bPort;
      reading = 1;
      pthread_create(&reader, NULL, readLoop, NULL);
      return JNI_TRUE;
    }
  }
  close(f);
  return JNI_FALSE;
}

static jboolean JNICALL stopDriverComm(JNIEnv *env, jobject self)
{
  if (fd < 0) return JNI_FALSE;
  reading = 0;
  pthread_join(reader, NULL);
  close(fd);
  fd = -1;
  return JNI_TRUE;
}

static void printPerf(JNIEnv *env, jobject self, const char *line, int len)
{
  jclass c = (*env)->GetObjectClass(env, self);
  jmethodID println = (*env)->GetMethodID(env, c, "printlnJava", "([B)V");
  if (println == NULL)
  {
    (*env)->ExceptionClear(env);
    printf("%s\n", line);
    fflush(stdout);
    return;
  }
  jbyteArray bytes = (*env)->NewByteArray(env, len);
  (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *)line);
  (*env)->CallVoidMethod(env, self, println, bytes);
  (*env)->DeleteLocalRef(env, bytes);
}

static jboolean JNICALL sendMessage(JNIEnv *env, jobject self, jbyteArray msg)
{
  struct timespec t0, t1;
  char line[96];
  if (fd < 0) return JNI_FALSE;
  jsize n = (*env)->GetArrayLength(env, msg);
  jbyte *bytes = (*env)->GetByteArrayElements(env, msg, NULL);
  clock_gettime(CLOCK_MONOTONIC, &t0);
  ssize_t written = write(fd, bytes, n);
  clock_gettime(CLOCK_MONOTONIC, &t1);
  (*env)->ReleaseByteArrayElements(env, msg, bytes, JNI_ABORT);
  if (perfLog)
  {
    long micros = (t1.tv_sec - t0.tv_sec) * 1000000L + (t1.tv_nsec - t0.tv_nsec) / 1000;
    printPerf(env, self, line, snprintf(line, sizeof line, "BPort%d sent %d bytes in %ld us", openPort, (int)n, micros));
  }
  return written == n;
}

static void JNICALL sendBaudRateChange(JNIEnv *env, jobject self, jint bPort, jint baudRate)
{
  struct termios t;
  speed_t speed = toSpeed(baudRate);
  if (fd < 0 || bPort != openPort || speed == B0 || tcgetattr(fd, &t) != 0) return;
  cfsetispeed(&t, speed);
  cfsetospeed(&t, speed);
  tcsetattr(fd, TCSANOW, &t);
}

static const JNINativeMethod methods[] = {
  { "registerUnsolJNI", "(Lcom/tridium/platbport/BPortUnsolMsgListener;)V", (void *)registerUnsol },
  { "unRegisterUnsolJNI", "(Lcom/tridium/platbport/BPortUnsolMsgListener;)V", (void *)unRegisterUnsol },
  { "configPerfLogJNI", "(I)V", (void *)configPerfLog },
  { "initDriverCommJNI", "(IJBBB)Z", (void *)initDriverComm },
  { "stopDriverCommJNI", "()Z", (void *)stopDriverComm },
  { "sendMessageJNI", "([B)Z", (void *)sendMessage },
  { "sendBaudRateChangeJNI", "(II)V", (void *)sendBaudRateChange },
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
  static const char *classes[] = { "com/tridium/platbport/BBPortPlatformServiceQnx",
                                   "com/tridium/platbport/BBPortPlatformServiceWin32" };
  JNIEnv *env;
  vm = jvm;
  if ((*jvm)->GetEnv(jvm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
  for (int i = 0; i < 2; i++)
  {
    jclass c = (*env)->FindClass(env, classes[i]);
    if (c == NULL || (*env)->RegisterNatives(env, c, methods, 7) != 0) return JNI_ERR;
  }
  return JNI_VERSION_1_6;
}
