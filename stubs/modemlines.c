/*
 * STAND-IN modem lines for a pseudo-terminal, loaded with LD_PRELOAD into the JVM that runs the
 * service on the RS232 stand-in printer (a pty pair made with socat).
 *
 * A pty has no modem lines: TIOCMGET fails, so the serial library reports CTS and DSR off and
 * SerialCommManager treats the printer as switched off and refuses every write. For a pty slave
 * this library answers the modem-line ioctls itself: TIOCMGET reports CTS and DSR on, together
 * with the DTR and RTS last set through TIOCMSET, TIOCMBIS and TIOCMBIC. Every other ioctl, and
 * every ioctl on anything that is not a pty slave, goes to the C library unchanged.
 *
 * Build:  gcc -shared -fPIC -O2 -o libmodemlines.so stubs/modemlines.c -ldl
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <stdarg.h>
#include <sys/ioctl.h>
#include <sys/stat.h>
#include <sys/sysmacros.h>
#include <termios.h>

/* UNIX98 pty slaves (/dev/pts/N) have major numbers 136 to 143. */
static int is_pty_slave(int fd)
{
	struct stat st;
	if (fstat(fd, &st) != 0 || !S_ISCHR(st.st_mode))
		return 0;
	return major(st.st_rdev) >= 136 && major(st.st_rdev) <= 143;
}

/* DTR and RTS as the program set them; both on at first, as after open. */
static int output_lines = TIOCM_DTR | TIOCM_RTS;

int ioctl(int fd, unsigned long request, ...)
{
	static int (*real_ioctl)(int, unsigned long, void *) = 0;
	va_list ap;
	void *arg;

	va_start(ap, request);
	arg = va_arg(ap, void *);
	va_end(ap);

	if (!real_ioctl)
		real_ioctl = (int (*)(int, unsigned long, void *))dlsym(RTLD_NEXT, "ioctl");

	if ((request == TIOCMGET || request == TIOCMSET || request == TIOCMBIS || request == TIOCMBIC)
			&& is_pty_slave(fd)) {
		int *bits = (int *)arg;
		int wanted = 0;

		if (request != TIOCMGET)
			wanted = *bits & (TIOCM_DTR | TIOCM_RTS);
		switch (request) {
		case TIOCMGET:
			*bits = output_lines | TIOCM_CTS | TIOCM_DSR;
			break;
		case TIOCMSET:
			output_lines = wanted;
			break;
		case TIOCMBIS:
			output_lines |= wanted;
			break;
		case TIOCMBIC:
			output_lines &= ~wanted;
			break;
		}
		return 0;
	}
	return real_ioctl(fd, request, arg);
}
