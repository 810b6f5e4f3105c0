/*
 * Checks the cache in two ways: against StandInServer, a conversation page fetched once through
 * MessageContactsBC is answered again from the cache with the server stopped, while a page never
 * fetched raises NetworkException. Without the server, it checks that a value set with a scope is
 * read back with that scope, and that object values stored as files leave no file behind after a
 * replace, a remove or a clear of the whole cache.
 */
package com.syrotro.technologytemplate.core.newcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.technologytemplate.core.remote.NetworkException;
import com.syrotro.technologytemplate.message.bc.MessageContactsBC;
import com.syrotro.tt.contacts.vo.ConverContactsVo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The conversation list that MessageContactsBC asks for is kept in the cache and served from it while it is fresh. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CacheTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void aCachedAnswerIsServedWhileTheServerIsAway() throws Exception {
        AppDriver driver = new AppDriver(new File("target/cache-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        MessageContactsBC bc = new MessageContactsBC();
        // Page 1 of 20 conversations is fetched while the server is up, which puts the answer in
        // the cache.
        List<ConverContactsVo> first = bc.queryConverContacts(1, 20, null, 0);

        // With the server stopped, only a cached answer can come back.
        server.stop();
        try {
            List<ConverContactsVo> cached = bc.queryConverContacts(1, 20, null, 0);
            assertEquals(first.size(), cached.size());
            try {
                // Page 2 was never fetched, so it has no cache entry and must fail with
                // NetworkException.
                bc.queryConverContacts(2, 20, null, 0);
                fail("a request not in the cache was answered without the server");
            } catch (NetworkException expected) {
                // not cached: needs the server
            }
        } finally {
            // The shared server is rebuilt and restarted from the seed even on failure, so the
            // stop after the class finds a running server.
            server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
            server.start(8089, 8090);
        }
    }

    @Test
    public void aValueSetWithAScopeIsReadBackWithThatScope() {
        Cache cache = new Cache();
        // Set with a 60 lifetime, which keeps the value fresh for the read that follows.
        cache.set("scoped", "value", ICache.SCOPE_SESSION, 60);
        assertEquals("value", cache.get("scoped", ICache.SCOPE_SESSION));
    }

    @Test
    public void anObjectReplacedOrRemovedLeavesNoFileBehind() {
        Cache cache = new Cache();
        cache.set("object", new ArrayList<String>(), ICache.SCOPE_APP, 60);
        // For an object value the model's value is the path of the file it was written to.
        File first = new File(cache.getCacheModel("object").getValue());
        cache.set("object", new ArrayList<String>(), ICache.SCOPE_APP, 60);
        File second = new File(cache.getCacheModel("object").getValue());
        // Both files must be gone after one remove, so the second set has to delete the first
        // file.
        cache.remove("object", ICache.SCOPE_APP);
        assertFalse(first.exists());
        assertFalse(second.exists());
    }

    @Test
    public void clearingTheWholeCacheDeletesObjectFiles() {
        Cache cache = new Cache();
        cache.set("object", new ArrayList<String>(), ICache.SCOPE_APP, 60);
        File file = new File(cache.getCacheModel("object").getValue());
        ((CacheManager) CacheFactory.getCacheManager()).clearAll();
        assertFalse(file.exists());
    }
}
