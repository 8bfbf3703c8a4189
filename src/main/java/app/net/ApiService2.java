package app.net;

import g.a.j_2;

import n.z.e_2;
import n.z.o;
import n.z.s;

public interface ApiService2 {

    @e_2
    @o("api/holiday/{pathParams}")
    j_2<String> getHoliday(@s("pathParams") String pathParams, @n.z.c_2("invalid") int invalid);

    @e_2
    @o("api/app/config")
    j_2<String> getAppConfig(@n.z.c_2("configId") String configId, @n.z.c_2("installTime") String installTime);

}
