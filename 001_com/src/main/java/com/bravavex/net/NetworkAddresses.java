/*
 * Collects the local machine's network addresses, once per class load, into a static list and
 * hands them out as name/address pairs. The constructor fills the list in three stages. First it
 * walks address sources reached by reflection, resolving each address found by host name and by
 * address text. Then it adds the local host and the address named by strings[1]. Every append goes
 * through addAddress, which rejects a pair whose name and address both match an entry ignoring
 * case. The string table's static block must run before the singleton's, which their textual order
 * ensures.
 */
package com.bravavex.net;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class NetworkAddresses {

    private static NetworkAddresses instance;
    /**
     * Shared by all calls and assigned once in the constructor. After that it is only appended to,
     * so index order is discovery order.
     */
    private static ArrayList addresses;

    private static final String[] strings;
    static {

        // Each entry is made by XORing every character of its source literal with one of five
        // fixed characters chosen by position modulo 5, then interning the result.
        String[] temp = new String[5];
        char[] mass0 = "".toCharArray();
        int size0 = mass0.length;
        for (int j = 0; j < size0; j++)
        {
            int i = mass0[j];
            switch (j % 5) {
                case 0: i ^= '\r'; break;
                case 1: i ^= 'D'; break;
                case 2: i ^= 'E'; break;
                case 3: i ^= 't'; break;
                default: i ^= 'K'; break;
            }
            mass0[j] = (char)i;
        }
        temp[0] = new String(mass0).intern();
        char[] mass1 = "".toCharArray();
        int size1 = mass1.length;
        for (int j = 0; j < size1; j++)
        {
            int i = mass1[j];
            switch (j % 5) {
                case 0: i ^= '\r'; break;
                case 1: i ^= 'D'; break;
                case 2: i ^= 'E'; break;
                case 3: i ^= 't'; break;
                default: i ^= 'K'; break;
            }
            mass1[j] = (char)i;
        }
        temp[1] = new String(mass1).intern();
        char[] mass2 = "".toCharArray();
        int size2 = mass2.length;
        for (int j = 0; j < size2; j++)
        {
            int i = mass2[j];
            switch (j % 5) {
                case 0: i ^= '\r'; break;
                case 1: i ^= 'D'; break;
                case 2: i ^= 'E'; break;
                case 3: i ^= 't'; break;
                default: i ^= 'K'; break;
            }
            mass2[j] = (char)i;
        }
        temp[2] = new String(mass2).intern();
        char[] mass3 = "".toCharArray();
        int size3 = mass3.length;
        for (int j = 0; j < size3; j++)
        {
            int i = mass3[j];
            switch (j % 5) {
                case 0: i ^= '\r'; break;
                case 1: i ^= 'D'; break;
                case 2: i ^= 'E'; break;
                case 3: i ^= 't'; break;
                default: i ^= 'K'; break;
            }
            mass3[j] = (char)i;
        }
        temp[3] = new String(mass3).intern();
        char[] mass4 = "".toCharArray();
        int size4 = mass4.length;
        for (int j = 0; j < size4; j++)
        {
            int i = mass4[j];
            switch (j % 5) {
                case 0: i ^= '\r'; break;
                case 1: i ^= 'D'; break;
                case 2: i ^= 'E'; break;
                case 3: i ^= 't'; break;
                default: i ^= 'K'; break;
            }
            mass4[j] = (char)i;
        }
        temp[4] = new String(mass4).intern();
        strings = temp;
    }

    static {
        // Runs after the block above, so the constructor can read strings; getInstance returns
        // this same object on every call.
        instance = new NetworkAddresses();
    }

    private NetworkAddresses() {
        addresses = new ArrayList();
        discoverAddresses();
        addLocalAddresses();
    }

    public static NetworkAddresses getInstance() {
        return instance;
    }

    // Returns {host name, host address} pairs, newest first.
    public List getHostEntries() {
        // The pair form is built only while NetworkFlags.counter is zero; otherwise the shared
        // list of InetAddress objects itself is returned.
        int count = NetworkFlags.counter;
        List hostaddrs = new ArrayList(addresses.size());
        List result = addresses;
        if (count == 0) {
            if (result.size() > 0) {
                int i = addresses.size() - 1;
                // The flag alternates between a bounds check and a copy, so the loop walks from
                // the last index down to 0; with three addresses it emits entries for indices 2, 1
                // and 0.
                boolean flag = count == 0;
                while (true) {
                    if (flag) {
                        if (i < 0)
                            break;
                        flag = false;
                        continue;
                    }

                    InetAddress addr = (InetAddress) addresses.get(i);
                    String entry[] = {addr.getHostName(), addr.getHostAddress()};
                    hostaddrs.add(entry);
                    i--;
                    flag = true;
                }
            }
            result = hostaddrs;
        }
        return result;
    }

    /**
     * Returns the host address of the earliest entry matching neither strings[1] nor strings[0]
     * ignoring case, or null when the list is empty or every entry matches.
     */
    private String findExternalAddress() {
        String ret = "";
        String addr;
        String tmp;
        for (int i = 0; i < addresses.size(); i++) {
            addr = ((InetAddress) addresses.get(i)).getHostAddress();
            tmp = addr;
            if (tmp.equalsIgnoreCase(strings[1]) || tmp.equalsIgnoreCase(strings[0]))
                continue;
            ret = addr;
            return ret;
        }
        return null;
    }

    private boolean isValidPair(String name, String host) {
        if (name == null || name.length() == 0)
            return false;
        return host != null && host.length() != 0;
    }

    /**
     * Scans existing entries newest first and refuses the address when its host name and host
     * address both equal an entry's ignoring case; a null or empty part is also refused. Returns
     * true only when the list grew. getHostName may perform a reverse lookup.
     */
    private boolean addAddress(InetAddress address) {
        String name = address.getHostName();
        String host = address.getHostAddress();
        int i;
        if (isValidPair(name, host)) {
            for (i = addresses.size() - 1; i >= 0; i--) {
                InetAddress temp = (InetAddress) addresses.get(i);
                if (name.equalsIgnoreCase(temp.getHostName()) && host.equalsIgnoreCase(temp.getHostAddress())) return false;
            }

            addresses.add(address);
            return true;
        }
        return false;
    }

    /**
     * Loads the class named strings[4] and two public no-argument methods on it. The first is
     * invoked with a null receiver, so it must be static and return an Enumeration of sources; the
     * second is invoked on each source and must return an Enumeration of InetAddress. Any
     * exception, such as a missing class or a failed cast, ends with false and keeps entries
     * already added.
     */
    private boolean discoverAddresses() {
        try {
            // the class and its methods are looked up by reflection
            final String className = strings[4];
            final String listMethodName = strings[2];
            final String addressMethodName = strings[3];
            Method listMethod, addressMethod;

            Class<?> c = Class.forName(className);
            listMethod = c.getMethod(listMethodName, (Class[]) null);
            addressMethod = c.getMethod(addressMethodName, (Class[]) null);
            Enumeration sources = (Enumeration) listMethod.invoke(null, (Object[]) null);
            while (sources.hasMoreElements()) {
                Enumeration hosts = (Enumeration) addressMethod.invoke(sources.nextElement(), (Object[]) null);
                while (hosts.hasMoreElements()) {
                    InetAddress host = (InetAddress) hosts.nextElement();
                    if (host == null)
                        continue;
                    addAddress(host);
                    addAddressesByName(host.getHostName(), true);
                    addAddressesByHost(host.getHostAddress(), true);
                }
            }
            return (findExternalAddress() != null);
        } catch (Exception e) {
            return (false);
        }
    }

    /**
     * Resolves a name and appends each result not yet present. With flag true, each entry this
     * call appended (indices above temp) is resolved again by address text with flag false, which
     * stops the mutual recursion one level down; with 4 entries before and 2 added, indices 5 and
     * 4 are looked up. An unknown name returns with nothing added.
     */
    private void addAddressesByName(String name, boolean flag) {
        try {
            InetAddress all[] = InetAddress.getAllByName(name);
            int temp = addresses.size() - 1;
            InetAddress addr;
            for (int i = 0; i < all.length; i++) {
                addr = all[i];
                addAddress(addr);
            }

            if (!flag || addresses.size() - 1 == temp) return;
            String ip = "";
            for (int j = addresses.size() - 1; j > temp; j--) addAddressesByHost(((InetAddress) addresses.get(j)).getHostAddress(), false);

            return;
        } catch (UnknownHostException e) {
            return;
        }
    }

    /**
     * Mirrors addAddressesByName: resolves address text and, when flag is true and entries were
     * added, resolves each new entry by host name with flag false.
     */
    private void addAddressesByHost(String host, boolean flag) {
        try {
            InetAddress all[] = InetAddress.getAllByName(host);
            int temp = addresses.size() - 1;
            InetAddress addr;
            for (int i = 0; i < all.length; i++) {
                addr = all[i];
                addAddress(addr);
            }

            if (!flag || addresses.size() - 1 == temp) return;
            String ip = "";
            for (int j = addresses.size() - 1; j > temp; j--) addAddressesByName(((InetAddress) addresses.get(j)).getHostName(), false);

            return;
        } catch (UnknownHostException e) {
            return;
        }
    }

    private void addLocalAddresses() {
        try {
            // If the local host cannot be resolved nothing is added; a failed strings[1] lookup
            // leaves the local host entries in place.
            InetAddress ia = InetAddress.getLocalHost();
            addAddress(ia);
            addAddressesByName(ia.getHostName(), true);
            addAddressesByHost(ia.getHostAddress(), true);
            InetAddress ia2 = InetAddress.getByName(strings[1]);
            addAddress(ia2);
        } catch (UnknownHostException ex) {
            return;
        }
    }
}
