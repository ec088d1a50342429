/*
 * Stand-in for libtuniudns, the native side of com.veltezo.app.utils.VeltezoDns: a list of
 * domains to resolve itself, the on/off switch and error budget from the server's config, and
 * the addresses it resolved (through the system resolver) for those domains.
 */
#include <jni.h>
#include <netdb.h>
#include <arpa/inet.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define MAX_DOMAINS 64

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *domains[MAX_DOMAINS];
static char ips[MAX_DOMAINS][INET6_ADDRSTRLEN];
static int domain_count;
static int enabled;
static int max_errors;
static int errors;

static void resolve(int i) {
    struct addrinfo hints = {0}, *res = NULL;
    hints.ai_family = AF_INET;
    ips[i][0] = 0;
    if (getaddrinfo(domains[i], NULL, &hints, &res) == 0 && res != NULL) {
        inet_ntop(AF_INET, &((struct sockaddr_in *) res->ai_addr)->sin_addr, ips[i], sizeof ips[i]);
        freeaddrinfo(res);
    }
}

JNIEXPORT void JNICALL Java_com_veltezo_app_utils_VeltezoDns_init(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < domain_count; i++) {
        free(domains[i]);
    }
    domain_count = 0;
    errors = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_veltezo_app_utils_VeltezoDns_addDomain(JNIEnv *env, jobject self,
        jstring host, jboolean white) {
    const char *name = (*env)->GetStringUTFChars(env, host, NULL);
    pthread_mutex_lock(&lock);
    if (white && domain_count < MAX_DOMAINS) {
        domains[domain_count] = strdup(name);
        ips[domain_count++][0] = 0;
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, host, name);
}

JNIEXPORT void JNICALL Java_com_veltezo_app_utils_VeltezoDns_loadConfig(JNIEnv *env, jobject self,
        jboolean dns, jint maxErrCount) {
    pthread_mutex_lock(&lock);
    enabled = dns;
    max_errors = maxErrCount;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_veltezo_app_utils_VeltezoDns_useDns(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    jboolean use = enabled && errors < max_errors;
    pthread_mutex_unlock(&lock);
    return use;
}

JNIEXPORT void JNICALL Java_com_veltezo_app_utils_VeltezoDns_addErrCount(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    errors++;
    pthread_mutex_unlock(&lock);
}

/* Re-resolves every listed domain. */
JNIEXPORT void JNICALL Java_com_veltezo_app_utils_VeltezoDns_run(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < domain_count; i++) {
        resolve(i);
    }
    pthread_mutex_unlock(&lock);
}

/* The address of a listed domain (resolved on first use), or "" for any other. */
JNIEXPORT jstring JNICALL Java_com_veltezo_app_utils_VeltezoDns_getDomainIp(JNIEnv *env, jobject self,
        jstring domain) {
    const char *name = (*env)->GetStringUTFChars(env, domain, NULL);
    char ip[INET6_ADDRSTRLEN] = "";
    pthread_mutex_lock(&lock);
    for (int i = 0; i < domain_count; i++) {
        if (strcmp(domains[i], name) == 0) {
            if (ips[i][0] == 0) {
                resolve(i);
            }
            strcpy(ip, ips[i]);
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, domain, name);
    return (*env)->NewStringUTF(env, ip);
}
