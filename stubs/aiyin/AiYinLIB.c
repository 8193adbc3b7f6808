/*
 * Stand-in for AiYinLIB, the vendor's native USB printer library that the desktop USB link
 * (com.printer.psdk.device.usb.java.AiYinLIB) loads through JNA. It holds just the functions that
 * interface declares and does real reads and writes on one printer link:
 *   - the printer is the path in the environment variable AIYIN_PRINTER (or the name passed to an
 *     open call): a printer device node (e.g. /dev/usb/lp0) is opened read/write, a Unix socket
 *     (a printer stand-in listening on this machine) is connected to;
 *   - JNA passes Java boolean as int and Java long as a 64-bit integer, hence the types below.
 * The build compiles it into the test class path (<jna resource prefix>/libAiYinLIB.so).
 */
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/sysmacros.h>
#include <sys/un.h>
#include <unistd.h>

static int fd = -1;
static int is_socket = 0;
static char path[sizeof(((struct sockaddr_un *) 0)->sun_path)];
static char hardware_id[64];

static const char *printer_path(const char *name) {
    if (name != NULL && name[0] != '\0') {
        return name;
    }
    return getenv("AIYIN_PRINTER");
}

static void open_path(const char *name) {
    struct stat st;
    if (name == NULL || strlen(name) >= sizeof(path) || stat(name, &st) != 0) {
        return;
    }
    if (S_ISSOCK(st.st_mode)) {
        struct sockaddr_un addr;
        int s = socket(AF_UNIX, SOCK_STREAM, 0);
        if (s < 0) {
            return;
        }
        memset(&addr, 0, sizeof(addr));
        addr.sun_family = AF_UNIX;
        strcpy(addr.sun_path, name);
        if (connect(s, (struct sockaddr *) &addr, sizeof(addr)) != 0) {
            close(s);
            return;
        }
        fd = s;
        is_socket = 1;
        hardware_id[0] = '\0';
    } else {
        fd = open(name, O_RDWR | O_NOCTTY);
        if (fd < 0) {
            return;
        }
        is_socket = 0;
        snprintf(hardware_id, sizeof(hardware_id), "%u:%u", major(st.st_rdev), minor(st.st_rdev));
    }
    strcpy(path, name);
}

/* Waits up to timeout ms for the link to be readable (POLLIN) or writable (POLLOUT). */
static int wait_for(short events, int64_t timeout) {
    struct pollfd p = { fd, events, 0 };
    int r;
    do {
        r = poll(&p, 1, timeout < 0 ? -1 : (int) timeout);
    } while (r < 0 && errno == EINTR);
    return r > 0 && (p.revents & events);
}

int Write_UsbPrtDevice(const unsigned char *WriteData, int64_t DataSize, int *RetnLen, int64_t iTimeOut) {
    int64_t done = 0;
    while (fd >= 0 && done < DataSize && wait_for(POLLOUT, iTimeOut)) {
        ssize_t n = is_socket
            ? send(fd, WriteData + done, (size_t) (DataSize - done), MSG_NOSIGNAL)
            : write(fd, WriteData + done, (size_t) (DataSize - done));
        if (n < 0 && errno == EINTR) {
            continue;
        }
        if (n <= 0) {
            break;
        }
        done += n;
    }
    if (RetnLen != NULL) {
        *RetnLen = (int) done;
    }
    return fd >= 0 && done == DataSize;
}

int Read_UsbPrtDevice(unsigned char *ReadData, int64_t DataSize, int *RetnLen, int64_t iTimeOut) {
    ssize_t n = -1;
    if (fd >= 0 && wait_for(POLLIN, iTimeOut)) {
        do {
            n = read(fd, ReadData, (size_t) DataSize);
        } while (n < 0 && errno == EINTR);
    }
    if (RetnLen != NULL) {
        *RetnLen = n > 0 ? (int) n : 0;
    }
    return n > 0;
}

int Sendcommand(const char *Cmdlist) {
    int written;
    return Cmdlist != NULL && Write_UsbPrtDevice((const unsigned char *) Cmdlist, (int64_t) strlen(Cmdlist), &written, 2000);
}

const char *Get_PrtDevicePath(void) {
    const char *name = fd >= 0 ? path : printer_path(NULL);
    return name != NULL ? name : "";
}

const char *Get_PrtHardwareID(void) {
    return fd >= 0 ? hardware_id : "";
}

void Close_UsbPrtDevice(void) {
    if (fd >= 0) {
        close(fd);
        fd = -1;
    }
}

/* Opens the named port, closing the link that was open. */
void Open_UsbPrtDevice(const char *PortName) {
    Close_UsbPrtDevice();
    open_path(printer_path(PortName));
}

/* Opens the AiYin printer (the named one, else AIYIN_PRINTER); an open link is kept. */
void Open_AiYinUsbDevice(const char *mPrinter) {
    if (fd < 0) {
        open_path(printer_path(mPrinter));
    }
}
