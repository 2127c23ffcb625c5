/*
 * Builds a list of proxy models, one for each proxy descriptor, in the order the descriptors are
 * given.
 */
package org.talleto.api.config;

import com.google.common.collect.Lists;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.talleto.descriptor.repo.ProxyDescriptor;

@Data
@NoArgsConstructor
public class ProxiesListModel {

    List<ProxyModel> proxies = Lists.newArrayList();

    /**
     * The field initializer runs before this body, so proxies is already a list here; an empty
     * input leaves it empty, and a null input throws in the loop.
     */
    public ProxiesListModel(List<ProxyDescriptor> proxyDescriptors) {
        for (ProxyDescriptor proxyDescriptor : proxyDescriptors) {
            proxies.add(new ProxyModel(proxyDescriptor));
        }
    }
}
